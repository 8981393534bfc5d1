// Stand-in for the Google Mobile Ads SDK's load error.
package adsdk;

public class LoadError extends AdError {
    public LoadError(int code, String message) {
        super(code, message);
    }
}
