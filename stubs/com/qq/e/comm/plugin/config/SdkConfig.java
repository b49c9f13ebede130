// Stand-in for the ad SDK's server settings (com.qq.e): held in memory and set by the host; a position's value wins over the global one.
package com.qq.e.comm.plugin.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkConfig {
    private static final Map<String, Integer> VALUES = new ConcurrentHashMap<>();

    /** Sets a value for a position, or the global one when posId is null. */
    public static void set(String posId, String key, int value) {
        VALUES.put(keyOf(posId, key), value);
    }

    public static void clear() {
        VALUES.clear();
    }

    public static int getInt(String key, int defValue) {
        Integer v = VALUES.get(keyOf(null, key));
        return v != null ? v : defValue;
    }

    public static int getInt(String posId, String key, int defValue) {
        Integer v = posId != null ? VALUES.get(keyOf(posId, key)) : null;
        return v != null ? v : getInt(key, defValue);
    }

    public static boolean isEqual(String posId, String key, int expected, int defValue) {
        return getInt(posId, key, defValue) == expected;
    }

    public static boolean isFireRealClickEnabled(String posId) {
        return getInt(posId, "fireRealClick", 0) == 1;
    }

    public static boolean isSystemWindowCheckEnabled(String posId) {
        return getInt(posId, "systemWindowCheck", 0) == 1;
    }

    private static String keyOf(String posId, String key) {
        return posId == null ? key : posId + "/" + key;
    }
}
