// Stand-in for the ad SDK's ad type helpers (com.qq.e): read the ad's type from its JSON.
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.base.ad.model.AdData;

public class AdTypeUtil {
    public static boolean isSplashContractAd(AdData adData) {
        return "splash_contract".equals(adData.getAdType());
    }
}
