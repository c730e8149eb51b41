/*
 * Holds the keys and ids that every report and update request sends, as static fields shared
 * across the process.
 */
package com.zaltaro.core;

import com.zaltaro.core.util.IdGenerator;

/**
 * Keys and ids the reports and the update check send.
 */
public class SdkKeys {
    /** API key of the update-check service (meta-data PGYER_API_KEY, read by AppContextHolder.Builder.build()) */
    public static String apiKey;
    /** report token (meta-data PGYER_FRONTJS_KEY, read by AppContextHolder.Builder.build()) */
    public static String token;
    /** channel key of the update check; empty means none */
    public static String channelKey;
    /**
     * Set when the class is first initialised; nothing shown saves it.
     */
    public static String clientId = IdGenerator.generateId();
    /** one per process */
    public static String sessionId = IdGenerator.generateId();
}
