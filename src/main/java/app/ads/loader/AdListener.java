package app.ads.loader;

import com.google.android.gms.ads.AdView;

/**
 * Screen side of an ad request. The loaders call onLoaded, onFailed, onClosed, onClicked, onShown
 * and onBannerLoaded; each passes on to the forms a screen overrides.
 */
public class AdListener {

    public void onLoaded() {
        onAdLoaded("");
    }

    public void onFailed(String message) {
        onAdFailed(message);
        onAdFailed();
    }

    public void onClosed() {
        onAdClosed();
    }

    public void onClicked() {
    }

    public void onShown() {
    }

    public void onBannerLoaded(AdView adView) {
        onAdLoaded(adView);
        onLoaded(adView);
    }

    public void onAdLoaded(AdView adView) {
    }

    public void onAdLoaded(String slot) {
    }

    public void onLoaded(AdView adView) {
    }

    public void onAdFailed() {
    }

    public void onAdFailed(String message) {
    }

    public void onAdClosed() {
    }
}
