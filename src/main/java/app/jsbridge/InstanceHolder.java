/*
 * Class holding one static field of its own type, assigned nowhere here.
 */
package app.jsbridge;

public class InstanceHolder {
    public static InstanceHolder instance;

}
