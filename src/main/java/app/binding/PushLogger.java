package app.binding;

import com.igexin.sdk.IUserLoggerInterface;
import com.sylanor.hbgk_app.MyApp;

/**
 * 个推日志记录器
 * 如该类实现过程中不能满足各位开发人员的需求开发，可以自行实现 IUserLoggerInterface 接口的 log 方法即可
 */

public class PushLogger implements IUserLoggerInterface {

    public PushLogger(MyApp app) {
    }

    /**
     * 输出个推日志
     *
     * @param text log message
     */

    @Override
    public void log(String text) {
        // Every message goes to the system log at info level under the tag PUSH_LOG.
        android.util.Log.i("PUSH_LOG", text);
    }
}
