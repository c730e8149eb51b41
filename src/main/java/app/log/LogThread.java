/*
 * Thread whose run logs one debug line stamped with the current time in milliseconds, then ends.
 */
package app.log;

import android.util.Log;

public class LogThread extends Thread {
    @Override
    public void run() {
        super.run();
        Log.d("LogThread","请求接口---"+System.currentTimeMillis());
    }
}
