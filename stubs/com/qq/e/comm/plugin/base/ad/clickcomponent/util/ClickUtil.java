// Stand-in for the ad SDK's click helpers (com.qq.e): read the ad JSON (1 = on) and the settings.
package com.qq.e.comm.plugin.base.ad.clickcomponent.util;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.config.SdkConfig;

import org.json.JSONObject;

public class ClickUtil {
    public static boolean isShowSilentDownloadAd() {
        return SdkConfig.getInt("silentDownload", 0) == 1;
    }

    public static boolean isSpecialClickLink(ClickInfo clickInfo) {
        return clickInfo.getAdJson().optInt("special_click_link") == 1;
    }

    public static boolean supportsH5Fallback(JSONObject ad) {
        return ad != null && ad.optInt("h5_fallback") == 1;
    }
}
