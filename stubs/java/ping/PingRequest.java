// Stand-in for a ping library: times a real echo to the host (InetAddress.isReachable: ICMP where the
// process may send it, else a TCP probe).
package ping;

import java.io.IOException;
import java.net.InetAddress;

import pingresult.PingResult;

public class PingRequest {
    private final String host;
    private int timeout;

    private PingRequest(String host) {
        this.host = host;
    }

    public static PingRequest create(String host) {
        return new PingRequest(host);
    }

    public PingRequest timeout(int millis) {
        timeout = millis;
        return this;
    }

    public PingResult execute() throws IOException {
        InetAddress address = InetAddress.getByName(host);
        long start = System.nanoTime();
        boolean reached = address.isReachable(timeout);
        return new PingResult(reached ? (System.nanoTime() - start) / 1e6f : 0f);
    }
}
