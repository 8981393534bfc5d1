/*
 * Checks, under Robolectric, that the application object is AiVpn and that the package declares
 * exactly one launcher activity; it starts that activity with the launcher intent and expects both
 * the progress view and the privacy view in its layout.
 */
package com.solrezo.dayzw.aivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launcherShowsSplashThenPrivacyPanel() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AiVpn);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.solrezo.dayzw.aivpn");
        // The launcher activity comes from the package manager rather than a named class, so the
        // test follows whatever the manifest declares.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        // asSubclass throws ClassCastException if the declared class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
        assertNotNull(splash.findViewById(R.id.start_progress_view));
        View privacy = splash.findViewById(R.id.view_privacy);
        assertNotNull(privacy);
    }
}
