// Stand-in for the Play in-app review API (com.google.android.play.core.review): the manager's factory.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
