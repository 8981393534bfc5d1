/*
 * A background thread that drops to the lowest Android priority, then blocks until interrupted.
 */
package dynamite;

public final class DynamiteThread extends Thread {

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(19);
        // Idle at lowest priority until interrupted
        synchronized (this) {
            try {
                while (true) {
                    this.wait();
                }
            } catch (InterruptedException e) {
            }
        }

    }

    public DynamiteThread(ThreadGroup group, String name) {
        // The name argument is ignored, so every instance is named GmsDynamite.
        super(group, "GmsDynamite");
    }
}
