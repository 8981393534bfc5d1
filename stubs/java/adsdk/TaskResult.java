// Stand-in for the Google Mobile Ads SDK's paid-event value (micros of a currency) and its listener.
package adsdk;

public class TaskResult {
    private final long valueMicros;
    private final String currencyCode;

    public TaskResult(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public interface PaidListener {
        void onPaidEvent(TaskResult result);
    }
}
