// Stand-in for the ad SDK's click record (com.qq.e): built by the host from the click context, the ad JSON and the position id.
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import com.qq.e.comm.plugin.base.ad.AdSlotType;
import com.qq.e.comm.plugin.base.ad.callback.ClickResultCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.callback.ClickCallback;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class ClickInfo {
    public static class SlotInfo {
        public final AdSlotType slotType;

        public SlotInfo(AdSlotType slotType) {
            this.slotType = slotType;
        }
    }

    public static class RewardConfig {
        public final boolean landingPageRewardIgnore;

        public RewardConfig(boolean landingPageRewardIgnore) {
            this.landingPageRewardIgnore = landingPageRewardIgnore;
        }
    }

    private final ClickContext clickContext;
    private final JSONObject adJson;
    private final String posId;
    private final AdData adData;
    private SlotInfo slotInfo;
    private RewardConfig rewardConfig;
    private ClickCallback clickCallback;
    private ClickResultCallback clickResultCallback;
    private JSONObject clickExtra;
    private int jumpMode;
    private boolean reportCgi;
    private boolean jumpLandingPageDirectly;
    private volatile boolean realClickFired;
    private volatile boolean systemWindowShown;
    private volatile boolean fallbackToH5;
    private String rewardLandingPageUrl;
    private volatile String landingPageUrl;

    public ClickInfo(ClickContext clickContext, JSONObject adJson, String posId) {
        this.clickContext = clickContext;
        this.adJson = adJson != null ? adJson : new JSONObject();
        this.posId = posId;
        this.adData = new AdData(this.adJson);
    }

    public ClickContext getClickContext() {
        return clickContext;
    }

    public JSONObject getAdJson() {
        return adJson;
    }

    public String getPosId() {
        return posId;
    }

    public AdData getAdData() {
        return adData;
    }

    public String getAdId() {
        return adJson.optString("aid");
    }

    public String getTraceId() {
        return adJson.optString("traceid");
    }

    public String getAdType() {
        return adData.getAdType();
    }

    public SlotInfo getSlotInfo() {
        return slotInfo;
    }

    public void setSlotInfo(SlotInfo slotInfo) {
        this.slotInfo = slotInfo;
    }

    public RewardConfig getRewardConfig() {
        return rewardConfig;
    }

    public void setRewardConfig(RewardConfig rewardConfig) {
        this.rewardConfig = rewardConfig;
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public ClickResultCallback getClickResultCallback() {
        return clickResultCallback;
    }

    public void setClickResultCallback(ClickResultCallback clickResultCallback) {
        this.clickResultCallback = clickResultCallback;
    }

    public JSONObject getClickExtra() {
        return clickExtra;
    }

    public void setClickExtra(JSONObject clickExtra) {
        this.clickExtra = clickExtra;
    }

    public int getJumpMode() {
        return jumpMode;
    }

    public void setJumpMode(int jumpMode) {
        this.jumpMode = jumpMode;
    }

    public boolean shouldReportCgi() {
        return reportCgi;
    }

    public void setReportCgi(boolean reportCgi) {
        this.reportCgi = reportCgi;
    }

    public boolean isJumpLandingPageDirectly() {
        return jumpLandingPageDirectly;
    }

    public void setJumpLandingPageDirectly(boolean jumpLandingPageDirectly) {
        this.jumpLandingPageDirectly = jumpLandingPageDirectly;
    }

    public boolean isRealClickFired() {
        return realClickFired;
    }

    public void setRealClickFired(boolean realClickFired) {
        this.realClickFired = realClickFired;
    }

    public boolean isSystemWindowShown() {
        return systemWindowShown;
    }

    public void setSystemWindowShown(boolean systemWindowShown) {
        this.systemWindowShown = systemWindowShown;
    }

    public boolean isFallbackToH5() {
        return fallbackToH5;
    }

    public void setFallbackToH5(boolean fallbackToH5) {
        this.fallbackToH5 = fallbackToH5;
    }

    public String getRewardLandingPageUrl() {
        return rewardLandingPageUrl;
    }

    public void setRewardLandingPageUrl(String rewardLandingPageUrl) {
        this.rewardLandingPageUrl = rewardLandingPageUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public void reportC2S() {
        GDTLogger.i("ClickInfo C2S report pos=" + posId + " trace=" + getTraceId());
    }
}
