/*
 * Thread factory whose threads set their own Android priority before running the submitted work.
 */
package app.utils;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 *  线程优先级
 */
public class PriorityThreadFactory implements ThreadFactory{
    public final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Runnable target = new Runnable() {
            @Override
            public void run() {
                // Process.setThreadPriority(int) applies to the calling thread, so it must run
                // inside the new thread. A failure is ignored and the work still runs.
                try {
                    // 设置线程优先级别
                    Process.setThreadPriority(priority);
                }catch (Throwable throwable) {

                }

                runnable.run();
            }
        };

        return new Thread(target);
    }
}
