// Stand-in for the Play in-app review API (com.google.android.play.core.review): the request succeeds at
// once and the launched flow completes (no store UI here).
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(true, new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        return new Task<>(true, null);
    }
}
