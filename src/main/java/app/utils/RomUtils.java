/*
 * Identifies the vendor ROM by reading vendor-specific system properties through reflection,
 * returning the first one set as a name and version pair.
 */
package app.utils;

import java.lang.reflect.Method;

/**
 * Finds the vendor ROM from the system properties that each vendor sets.
 */
public class RomUtils {
    /**
     * Pairs of ROM name and the system property that holds its version; getRom checks them in this
     * order, so on a device that sets several, the earlier entry wins.
     */
    private static final String[][] ROMS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"ColorOS", "ro.build.version.opporom"},
            {"Funtouch", "ro.vivo.os.version"},
            {"OneUI", "ro.build.version.oneui"},
            {"Flyme", "ro.flyme.version.id"},
    };

    /**
     * Null when no known vendor property is set.
     */
    public static RomInfo getRom() {
        for (String[] rom : ROMS) {
            String version = getProperty(rom[1]);
            // A blank value means the vendor did not set the property, so the search moves on to
            // the next pair.
            if (!AppUtils.isBlank(version)) {
                return new RomInfo(rom[0], version);
            }
        }
        return null;
    }

    /**
     * SystemProperties is a hidden platform class, so it is reached by reflection; any failure,
     * such as the class being absent, yields null, which getRom treats like an unset property.
     */
    private static String getProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }

    public static class RomInfo {
        private final String romName;
        private final String romVersion;

        public RomInfo(String romName, String romVersion) {
            this.romName = romName;
            this.romVersion = romVersion;
        }

        public String getRomName() {
            return romName;
        }

        public String getRomVersion() {
            return romVersion;
        }
    }
}
