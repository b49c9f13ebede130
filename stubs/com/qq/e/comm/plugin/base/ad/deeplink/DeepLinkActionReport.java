// Stand-in for the ad SDK's deep-link action report (com.qq.e): logs one line per stage.
package com.qq.e.comm.plugin.base.ad.deeplink;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class DeepLinkActionReport {
    public static void reportAppInstalled(String traceId, AdData adData, JSONObject ad) {
        log("app_installed", traceId, ad);
    }

    public static void reportAppNotInstalled(String traceId, AdData adData, JSONObject ad) {
        log("app_not_installed", traceId, ad);
    }

    public static void reportLaunchStart(String traceId, AdData adData, JSONObject ad) {
        log("launch_start", traceId, ad);
    }

    public static void reportLaunchSuccess(String traceId, AdData adData, JSONObject ad) {
        log("launch_success", traceId, ad);
    }

    public static void reportLaunchEnd(String traceId, AdData adData, JSONObject ad) {
        log("launch_end", traceId, ad);
    }

    public static void reportLaunchFailed(String traceId, AdData adData, JSONObject ad) {
        log("launch_failed", traceId, ad);
    }

    private static void log(String stage, String traceId, JSONObject ad) {
        GDTLogger.i("DeepLinkActionReport " + stage + " trace=" + traceId
                + " aid=" + (ad != null ? ad.optString("aid") : ""));
    }
}
