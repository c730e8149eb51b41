package app.bean;

/**
 * Result of an update check, filled by HttpRequest.handleUpdateResponse from the check response's
 * "data" object (field by field, the JSON key is named beside each field).
 */
public class UpdateInfo {
    /** needForceUpdate */
    public boolean needForceUpdate;
    /** buildHaveNewVersion */
    public boolean hasNewVersion;
    /** downloadURL: where the new APK is downloaded from */
    public String downloadUrl;
    /** buildUpdateDescription */
    public String updateDescription;
    /** buildVersionNo: the new build's version code */
    public String versionNo;
    /** buildShortcutUrl, "" when absent */
    public String shortcutUrl;
    /** buildBuildVersion: the check service's build number */
    public int buildVersionCode;
    /** forceUpdateVersion */
    public String forceUpdateVersion;
    /** forceUpdateVersionNo */
    public String forceUpdateVersionNo;
    /** buildVersion: the new build's version name */
    public String buildVersion;
}
