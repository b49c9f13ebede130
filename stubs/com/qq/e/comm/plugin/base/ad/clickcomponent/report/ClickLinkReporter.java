// Stand-in for the ad SDK's click-link reporter (com.qq.e): logs one line per stage.
package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class ClickLinkReporter {
    private static final ClickLinkReporter INSTANCE = new ClickLinkReporter();

    public static ClickLinkReporter getInstance() {
        return INSTANCE;
    }

    public void report(JSONObject ad, int stage, String posId) {
        GDTLogger.i("ClickLinkReporter stage=" + stage + " pos=" + posId
                + " trace=" + (ad != null ? ad.optString("traceid") : ""));
    }
}
