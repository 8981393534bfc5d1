/*
 * Callback that DelayedActionManager stores by name and runs once after its delay.
 */
package app.utils;

/**
 * 延时任务接口
 */
public interface ActionTask {
    void run();
}
