/*
 * A ThreadLocal whose value starts as Long zero in each thread.
 */
package dynamite;

public final class LongThreadLocal extends ThreadLocal {

    public LongThreadLocal() {

    }

    @Override
    public final Object initialValue() {
        return Long.valueOf(0);
    }
}
