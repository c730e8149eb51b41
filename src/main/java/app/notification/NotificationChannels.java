package app.notification;

/**
 * The type Notification channels.
 */
public final class NotificationChannels {
    // Resource id
    public static final int system_default_channel = 2131820765;
}
