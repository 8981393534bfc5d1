// Stand-in for AndroidX Activity's ActivityResult: the data an activity returned.
package androidx.activity.result;

import android.content.Intent;

public class ActivityResult {
    private final Intent data;

    public ActivityResult(Intent data) {
        this.data = data;
    }

    public Intent getData() {
        return data;
    }
}
