package app.config2;

import app.support.util.text.StringUtils;

/**
 * downloadFileUrl is built once when the class loads, from prodApiUrl; reassigning prodApiUrl
 * later leaves it unchanged.
 */
public class ApiUrls {
    /**
     * 应用api的地址
     */
    public static String appBaseUrl = "https://www.oa-portal.example/app";
    /**
     * 主要接口地址 -- 正式地址
     */
    public static String prodApiUrl = "https://www.oa-portal.example/prod-api/";
    public static String rootUrl = "https://www.oa-portal.example/";
    public static String fallbackRootUrl = "https://www.oa-portal.example/";
    // 追加下载接口
    public static final String downloadFileUrl = StringUtils.concat(new StringBuilder(), prodApiUrl, "/dzy/HbgkCommonFile/HbgkOahzFile/downloadFile?id=");
}
