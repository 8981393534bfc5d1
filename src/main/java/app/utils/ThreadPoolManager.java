/*
 * Holds two lazily created thread pools of the same shape whose threads run at Android background
 * priority. Only firstExecutor has a getter; secondExecutor is reached through its public field.
 */
package app.utils;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器
 */
public class ThreadPoolManager {
    // 单例对象
    public static volatile ThreadPoolManager instance;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public final ThreadPoolExecutor firstExecutor;
    public final ThreadPoolExecutor secondExecutor;

    public ThreadPoolManager() {
        // 核心线程数：表示核心线程池的大小，当任务进来后会创建线程执行任务，直到线程数和核心线程数一致，当有相同任务，则不再创建；
        // 最大线程数：当核心线程数的任务执行完，则查看workderQueue队列是否也满了，若也满了，则再次创建线程，线程总数目保持在最大线程数。如仍有新任务进来，则执行拒绝策略
        // 存活时间：当线程数大于核心线程数时，执行完任务后的线程最大存活时间
        // 时间单位：存活描述的时间单位
        // 任务队列长度：可等待执行的任务队列，当添加任务时，若任务超过核心线程数时，则先等待执行
        // 创建线程工厂：指定要创建的线程类型。
        PriorityThreadFactory priorityThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        // Core and maximum sizes are both twice the CPU count, which is 8 threads on a 4-core
        // device. With an unbounded queue, extra tasks wait instead of adding threads, so the
        // 60-second keep-alive never takes effect.
        firstExecutor = new ThreadPoolExecutor(
                CPU_COUNT * 2,
                CPU_COUNT * 2,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                priorityThreadFactory
        );

        // It shares the same factory, so its threads get the same priority.
        secondExecutor = new ThreadPoolExecutor(
                CPU_COUNT * 2,
                CPU_COUNT * 2,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                priorityThreadFactory
        );
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }

        return instance;
    }

    public ThreadPoolExecutor getFirstExecutor() {
        return firstExecutor;
    }
}
