// Stand-in for AndroidX Activity's ActivityResultCallback (for the StartActivityForResult contract).
package androidx.activity.result;

public interface ActivityResultCallback {
    void onActivityResult(ActivityResult result);
}
