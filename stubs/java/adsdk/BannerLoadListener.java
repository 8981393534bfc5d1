// Stand-in for the Google Mobile Ads SDK's banner listener: load result and clicks.
package adsdk;

public abstract class BannerLoadListener {
    public void onLoaded() {
    }

    public void onFailed(LoadError loadError) {
    }

    public void onClicked() {
    }
}
