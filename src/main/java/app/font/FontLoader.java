/*
 * Loads a bold font from the app's assets and applies it to text views. A lazily created
 * singleton, built from the application, holds the asset manager, and a static map caches each
 * loaded Typeface by name so the asset is read only on a cache miss.
 */
package app.font;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import app.vpn.AppContext;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {

    /**
     * Volatile so that other threads see the instance only after its constructor has finished.
     */
    public static volatile FontLoader instance;

    public static final Map<String, Typeface> typefaces = new HashMap<>();

    public AssetManager assets;

    public static FontLoader getInstance() {
        if (instance == null) {
            synchronized (FontLoader.class) {
                // Checked again under the lock because another thread may have created the
                // instance after the first check.
                if (instance == null)
                    instance = new FontLoader(AppContext.getApplication());
            }
        }
        return instance;
    }

    public FontLoader(Application application) {
        assets = application.getAssets();
    }

    public Typeface getBoldTypeface() {
        final String typefaceName = "SFProDisplay_Bold";
        Typeface typeface = typefaces.get(typefaceName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets,"SFProDisplay-Bold.ttf");
            typefaces.put(typefaceName, typeface);
        }
        return typeface;
    }

    public void applyBoldTypeface(TextView tv) {
        // A null view is ignored, so the font is not loaded for it.
        if (tv == null)
            return;
        Typeface typeface = getBoldTypeface();
        tv.setTypeface(typeface);
    }
}
