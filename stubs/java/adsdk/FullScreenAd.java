// Stand-in for the Google Mobile Ads SDK's full-screen ads (interstitial, rewarded): nothing is
// drawn; show() reports shown, impression, a paid event of 0 micros in USD, then dismissed.
package adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    private FullScreenListener fullScreenListener;
    private TaskResult.PaidListener paidListener;

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    public void setOnPaidEventListener(TaskResult.PaidListener listener) {
        paidListener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenListener l = fullScreenListener;
            if (l != null) {
                l.onShown();
                l.onImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(new TaskResult(0, "USD"));
            }
            if (l != null) {
                l.onDismissed();
            }
        });
    }

    /** Answers a load on the main looper: a blank unit id fails, any other loads. */
    public static void load(String adUnitId, Runnable loaded, Consumer<LoadError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                failed.accept(new LoadError(1, "empty ad unit id"));
            } else {
                loaded.run();
            }
        });
    }
}
