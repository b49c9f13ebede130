// Stand-in for the ad SDK's content stat (com.qq.e): the ad and package a stat is about.
package com.qq.e.comm.plugin.stat;

import org.json.JSONObject;

public class ContentStat {
    private String aid;
    private String packageName;

    public void setAd(JSONObject ad) {
        aid = ad != null ? ad.optString("aid") : null;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "aid=" + aid + " pkg=" + packageName;
    }
}
