// Stand-in for the Google Mobile Ads SDK's rewarded ad and its load callback (see adsdk.FullScreenAd).
package rewarded;

import android.content.Context;

import adsdk.FullScreenAd;
import adsdk.LoadError;
import adsdk.RefreshLayout;

public class RewardedAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, RefreshLayout request, LoadCallback callback) {
        FullScreenAd.load(adUnitId, () -> callback.onLoaded(new RewardedAd()), callback::onFailed);
    }

    public abstract static class LoadCallback {
        public void onLoaded(RewardedAd ad) {
        }

        public void onFailed(LoadError loadError) {
        }
    }
}
