// Stand-in for AndroidX AppCompat's AppCompatActivity: the support action bar on Android's own Toolbar action bar,
// a fragment manager handle for dialogs, and the activity result API over startActivityForResult.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends Activity {
    private final List<ActivityResultCallback> resultCallbacks = new ArrayList<>();
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    /**
     * Returns a new object on every call, unlike AppCompat, which returns the activity's single
     * manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(this);
    }

    /**
     * The request code is the registration index, and callbacks get only the data; AppCompat's
     * ActivityResult also carries the result code.
     */
    public ActivityResultLauncher<Intent> registerForActivityResult(ActivityResultContracts.StartActivityForResult contract,
                                                                    ActivityResultCallback callback) {
        int requestCode = resultCallbacks.size();
        resultCallbacks.add(callback);
        return intent -> startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < resultCallbacks.size()) {
            resultCallbacks.get(requestCode).onActivityResult(new ActivityResult(data));
        }
    }
}
