/*
 * Runs AsyncTasks on a fixed pool of five threads, shared through a lazily created singleton,
 * instead of on AsyncTask's default executor.
 */
package app.update;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务线程池
 */

public class TaskExecutor {

    public static volatile TaskExecutor instance;
    public static ExecutorService executor;

    /**
     * Every call to this constructor replaces the static pool, while getInstance builds the
     * instance only once.
     */
    public TaskExecutor() {
        executor = Executors.newFixedThreadPool(5); //使用特定线程池
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(executor);
    }
}
