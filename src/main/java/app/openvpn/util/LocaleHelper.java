/*
 * Applies the locale held in the shared static currentLocale to app resources. wrapContext returns
 * a new configuration context for that locale, or the base context unchanged when currentLocale is
 * null. updateResources changes an existing context's resources in place.
 */
package app.openvpn.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
    public static Locale currentLocale = null;

    public static Context wrapContext(Context base) {
        if (currentLocale == null)
            return base;

        Locale.setDefault(currentLocale);
        Resources res = base.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(currentLocale);
        base = base.createConfigurationContext(config);

        return base;
    }

    public static void updateResources(Context ct) {
        Resources res = ct.getResources();
        Locale locale = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            locale = res.getConfiguration().getLocales().get(0);
        else
            locale = res.getConfiguration().locale;


        // This compares references rather than using equals, so an equal but distinct Locale
        // object still leads to an update.
        if (locale == currentLocale)
            return ;

        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(currentLocale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
