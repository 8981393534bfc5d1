// Stand-in for the Google Mobile Ads SDK's full-screen content callback.
package adsdk;

public abstract class FullScreenListener {
    public void onShown() {
    }

    public void onImpression() {
    }

    public void onClicked() {
    }

    public void onDismissed() {
    }

    public void onFailedToShow(AdError adError) {
    }
}
