package app.config;

/**
 * downloadFileUrl() is built from prodApiUrl on each call, so it follows the address IpActivity
 * sets at runtime.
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
    public static String downloadFileUrl() {
        return prodApiUrl + "/dzy/HbgkCommonFile/HbgkOahzFile/downloadFile?id=";
    }
}
