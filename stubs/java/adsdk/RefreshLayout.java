// Stand-in for the Google Mobile Ads SDK's ad request (built with its Builder); it carries nothing.
package adsdk;

public class RefreshLayout {

    public static class Builder {
        public RefreshLayout build() {
            return new RefreshLayout();
        }
    }
}
