package app.config;

/**
 * Global enable flag.
 */
public class AppConfig {
    /**
     * On by default; public and static, so any code can change it at runtime.
     */
    public static boolean enabled = true;
}
