/*
 * Holds five immutable settings that a Builder collects through chained setters; build copies the
 * builder's current values into a new AppConfig, so setter calls made afterwards on the same
 * builder do not change configs already built.
 */
package config;

/**
 * The app's fixed settings, built once in AiVpn.onCreate.
 */
public class AppConfig {
    private final String appKey;
    private final String appName;
    private final int versionCode;
    private final String versionName;
    private final boolean debug;

    /**
     * A setting never set on the builder keeps the Java default: null for the strings, 0 for
     * versionCode, false for debug.
     */
    private AppConfig(Builder builder) {
        appKey = builder.appKey;
        appName = builder.name;
        versionCode = builder.versionCode;
        versionName = builder.versionName;
        debug = builder.debug;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private String appKey;
        /**
         * Stored in the config as appName.
         */
        private String name;
        private int versionCode;
        private String versionName;
        private boolean debug;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
