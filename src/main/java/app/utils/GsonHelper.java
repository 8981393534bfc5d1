/*
 * Wraps one shared Gson behind a lazily created singleton. Parse or serialize failures become null
 * or an empty string after the stack trace is printed.
 */
package app.utils;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * 解析json
 */

public class GsonHelper {
    public static Gson gson;
    public static volatile GsonHelper instance;

    public GsonHelper() {
        // gson is static but set only here, so it stays null until an instance is constructed.
        gson = new Gson();
    }

    /**
     * 单例模式（双重检查）
     */
    public static GsonHelper getInstance() {
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 解析json
     */
    public <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            // The Type overload serves generic targets such as typed lists. Malformed input gives
            // null.
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    public <T> T fromJson(String json, Class<T> type) {
        T t = null;
        try {
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * 转为json
     */
    public String toJson(Object o) {
        String result = "";
        try {
            // On failure the caller gets "" rather than null.
            result = gson.toJson(o);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
