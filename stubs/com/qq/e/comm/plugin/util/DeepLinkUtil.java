// Stand-in for the ad SDK's deep-link helpers (com.qq.e): the click extra's value wins over the ad JSON's.
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import org.json.JSONObject;

public class DeepLinkUtil {
    public static String getLaunchUrl(JSONObject ad, JSONObject clickExtra) {
        return pick(ad, clickExtra, "launch_url");
    }

    public static boolean hasLandingPage(JSONObject ad, JSONObject clickExtra) {
        return !TextUtils.isEmpty(pick(ad, clickExtra, "landing_page"));
    }

    private static String pick(JSONObject ad, JSONObject clickExtra, String key) {
        String v = clickExtra != null ? clickExtra.optString(key) : "";
        return v.isEmpty() && ad != null ? ad.optString(key) : v;
    }
}
