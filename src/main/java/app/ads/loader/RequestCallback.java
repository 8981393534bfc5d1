package app.ads.loader;

/**
 * Loader results for AdSourceLoader. A source that failed to load moves on to the next source; an
 * ad that was shown or closed reloads its slot.
 */
public interface RequestCallback {
    void onComplete(AdRequest request);

    void onSuccess(AdRequest request);

    void onNextSource(AdRequest request);

    default void onFailed(AdRequest request) {
        onNextSource(request);
    }

    default void onClosed(AdRequest request) {
        onComplete(request);
    }
}
