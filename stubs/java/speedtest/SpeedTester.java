// Stand-in for a speed-test library: downloads the URL for real on the calling thread and reports the
// rate in bits per second (progress per chunk read, then success or error).
package speedtest;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import callback.SpeedCallback;
import error.SpeedError;

public class SpeedTester {
    private int timeout;
    private SpeedCallback listener;

    public void setTimeout(int millis) {
        timeout = millis;
    }

    public void setListener(SpeedCallback listener) {
        this.listener = listener;
    }

    public void start(String url) {
        try {
            long start = System.nanoTime();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            long length = connection.getContentLengthLong();
            long read = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    read += n;
                    listener.onProgress(length > 0 ? 100f * read / length : 0f, report(read, start));
                }
            } finally {
                connection.disconnect();
            }
            listener.onSuccess(report(read, start));
        } catch (SocketTimeoutException e) {
            listener.onError(SpeedError.SOCKET_TIMEOUT, e.getMessage());
        } catch (Exception e) {
            listener.onError(SpeedError.CONNECTION_ERROR, e.getMessage());
        }
    }

    private static SpeedReport report(long bytes, long start) {
        double seconds = Math.max(System.nanoTime() - start, 1) / 1e9;
        return new SpeedReport(BigDecimal.valueOf(bytes * 8 / seconds));
    }
}
