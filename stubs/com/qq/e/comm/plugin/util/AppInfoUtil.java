// Stand-in for the ad SDK's app info helpers (com.qq.e): the ad JSON's "app_info" object.
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import org.json.JSONObject;

public class AppInfoUtil {
    public static class AppInfo {
        private final JSONObject json;

        AppInfo(JSONObject json) {
            this.json = json != null ? json : new JSONObject();
        }

        public String getPackageName() {
            return json.optString("pkg_name");
        }

        public String getPageUrl() {
            return json.optString("page_url");
        }
    }

    public static boolean hasAppInfo(JSONObject ad) {
        return !TextUtils.isEmpty(getAppInfo(ad).getPackageName());
    }

    public static AppInfo getAppInfo(JSONObject ad) {
        return new AppInfo(ad != null ? ad.optJSONObject("app_info") : null);
    }
}
