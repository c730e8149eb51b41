// Stand-in for the Getui push SDK's com.igexin.sdk.IUserLoggerInterface (not served by any registry here):
// the logger interface app.binding.PushLogger implements and PushManager.setDebugLogger takes.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String text);
}
