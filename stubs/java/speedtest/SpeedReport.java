// Stand-in for a speed-test library's report: the rate in bits per second.
package speedtest;

import java.math.BigDecimal;

public class SpeedReport {
    private final BigDecimal speed;

    public SpeedReport(BigDecimal speed) {
        this.speed = speed;
    }

    public BigDecimal getSpeed() {
        return speed;
    }
}
