// Stand-in for a ping library's result: the measured round trip in milliseconds, 0 when no answer came.
package pingresult;

public class PingResult {
    private final float delay;

    public PingResult(float delay) {
        this.delay = delay;
    }

    public float getDelay() {
        return delay;
    }
}
