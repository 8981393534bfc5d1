// Stand-in for the Google Mobile Ads SDK's banner size (width and height in dp).
package adsdk;

public final class RefreshListener {
    public static final RefreshListener BANNER = new RefreshListener(320, 50);

    public final int width;
    public final int height;

    private RefreshListener(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
