// Stand-in for the ad SDK's ad model (com.qq.e): its flags are read from the ad JSON (1 = on).
package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.comm.plugin.util.AppInfoUtil;

import org.json.JSONObject;

public class AdData {
    private final JSONObject json;

    public AdData(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public boolean isAppAd() {
        return AppInfoUtil.hasAppInfo(json);
    }

    public boolean isDownloadPageAd() {
        return json.optInt("download_page") == 1;
    }

    public boolean isJumpNextOnFail() {
        return json.optInt("jump_next_on_fail") == 1;
    }

    public boolean isFallbackDisabled() {
        return json.optInt("fallback_disabled") == 1;
    }

    public boolean isDeeplinkFallbackToH5() {
        return json.optInt("deeplink_fallback_h5") == 1;
    }

    public String getRl() {
        return json.optString("rl", null);
    }

    public String getAdType() {
        return json.optString("ad_type");
    }
}
