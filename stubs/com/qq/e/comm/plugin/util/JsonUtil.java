// Stand-in for the ad SDK's JSON helpers (com.qq.e): null-safe, errors only logged.
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static String optString(JSONObject json, String key) {
        return json != null ? json.optString(key) : "";
    }

    public static JSONObject newObject() {
        return new JSONObject();
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            GDTLogger.e("JsonUtil.put " + key, e);
        }
    }
}
