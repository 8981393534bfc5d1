/*
 * Runs named tasks once after a delay on a dedicated HandlerThread, so tasks run one at a time and
 * never on the caller's thread. schedule stores the task under its name and posts a delayed
 * message carrying that name. handleAction looks the task up, runs it and drops it. removeAction
 * cancels both the map entry and the queued message.
 */
package app.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 延时任务管理
 */
public class DelayedActionManager {
    public ConcurrentHashMap<String, ActionTask> pendingActions = new ConcurrentHashMap<>();
    /**
     * 此handler的所有消息都在这个线程上执行
     */
    public Handler handler;

    public static volatile DelayedActionManager instance;

    public DelayedActionManager() {
        HandlerThread handlerThread = new HandlerThread("actionMsg");
        // 线程启动开启
        handlerThread.start();
        // handleMessage runs on the actionMsg thread's looper, not on the thread that called
        // schedule.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 处理到期的任务
                handleAction(msg);
            }
        };
    }

    public static DelayedActionManager getInstance() {
        if (instance == null) {
            synchronized (DelayedActionManager.class) {
                if (instance == null) {
                    instance = new DelayedActionManager();
                }
            }
        }

        return instance;
    }

    /**
     * 发送延时任务
     *
     * @param actionName  任务标识
     * @param delayMillis 延时
     * @param actionTask  任务内容
     */
    public void schedule(String actionName, long delayMillis, ActionTask actionTask) {
        // A name that is already pending is ignored, so scheduling it again neither replaces the
        // task nor restarts its delay.
        if (!pendingActions.containsKey(actionName)) {
            pendingActions.put(actionName, actionTask);

            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = actionTask;
            Bundle data = new Bundle();
            data.putString("action_name", actionName);
            msg.setData(data);

            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * 任务处理
     */
    public final void handleAction(Message msg) {
        try {
            Bundle data = msg.getData();
            String actionName = data.getString("action_name");
            if (msg.what == 1) {
                ActionTask actionTask = pendingActions.get(actionName);
                try {
                    actionTask.run();
                } finally {
                    // Removing in finally frees the name for rescheduling even when the task
                    // throws. The outer catch swallows that exception.
                    removeAction(actionName);
                }
            }
        } catch (Throwable ignore) {

        }
    }

    public void removeAction(String actionName) {
        ActionTask actionTask = pendingActions.remove(actionName);
        if (actionTask != null) {
            // Queued messages are matched by what and by the task object itself, which cancels the
            // pending run.
            handler.removeMessages(1, actionTask);
        }
    }
}
