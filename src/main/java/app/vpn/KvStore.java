/*
 * Static typed wrapper over one multi-process MMKV instance with ID "KV". init must run first so
 * MMKV is initialized before getKv opens the instance. Every getter returns the given default when
 * the key is absent.
 */
package app.vpn;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import com.tencent.mmkv.MMKVLogLevel;

public class KvStore {
    public static MMKV kv;

    public static void init(Application application) {
        MMKV.initialize(application, MMKVLogLevel.LevelDebug);
        MMKV.mmkvWithID("KV", MMKV.MULTI_PROCESS_MODE);

    }

    public static MMKV getKv() {
        // Opened on first access and cached in kv; multi-process mode lets the app's other
        // processes share the same store.
        if (kv == null) {
            kv = MMKV.mmkvWithID("KV", MMKV.MULTI_PROCESS_MODE);
        }

        return kv;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getKv().decodeBool(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getKv().encode(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getKv().decodeString(key, defaultValue);
    }


    public static void putBoolean(String key, boolean value) {
        getKv().encode(key, value);
    }

    public static void putLong(String key, long value) {
        getKv().encode(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getKv().decodeInt(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getKv().encode(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getKv().decodeLong(key, defaultValue);
    }
}
