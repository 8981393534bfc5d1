package app.vpn;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import kvlog.LogLevel;

/**
 * Static wrapper over one MMKV store with ID "KV". Each getter returns its second argument when
 * the key is absent.
 */
public class KvStore {
    public static MMKV kv;

    /**
     * init opens the store but discards the result. kv stays null until getKv fills it on first
     * access.
     */
    public static void init(Application application) {
        MMKV.initialize(application, LogLevel.LevelDebug);
        MMKV.mmkvWithID("KV", 2);

    }

    public static MMKV getKv() {
        if (kv == null) {
            kv = MMKV.mmkvWithID("KV", 2);
        }

        return kv;
    }

    public static boolean getBoolean(String key, boolean value) {
        return getKv().decodeBool(key, value);
    }

    public static void putInt(String key, int value) {
        getKv().encode(key, value);
    }

    public static String getString(String key, String value) {
        return getKv().decodeString(key, value);
    }


    public static void putBoolean(String key, boolean value) {
        getKv().encode(key, value);
    }

    public static void putLong(String key, long value) {
        getKv().encode(key, value);
    }

    public static int getInt(String key, int value) {
        return getKv().decodeInt(key, value);
    }

    public static void putString(String key, String value) {
        getKv().encode(key, value);
    }

    public static long getLong(String key, long value) {
        return getKv().decodeLong(key, value);
    }
}
