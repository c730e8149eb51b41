/*
 * Lists the SDK's switchable features, each with a slot index and a whitelist key.
 */
package app.update.sdk.monitor;

/**
 * Monitor items of the SDK. index is the item's slot in AppConfig.monitorSwitches; key is the name
 * a Builder whitelist uses for it.
 */
public enum MonitorItem {
    /** update check (AppContextHolder.checkUpdate) */
    CHECK_UPDATE(0, "CHECK_UPDATE"),
    /** slow-frame ("caton") events from FrameRateMonitor */
    APP_PAGE_CATON(1, "APP_PAGE_CATON");

    public final int index;
    public final String key;

    /**
     * Indexes must be unique and below the number of constants, because AppConfig sizes its switch
     * array from values().length.
     */
    MonitorItem(int index, String key) {
        this.index = index;
        this.key = key;
    }
}
