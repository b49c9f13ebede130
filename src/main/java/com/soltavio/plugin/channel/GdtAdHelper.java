/*
 * Loads and shows one rewarded video ad per request and reports the outcome through the listener.
 * showRewardAd checks the ad unit id, updates the process-wide channel number when it changes,
 * builds load parameters from the string map and starts a load. The library then calls back on
 * this object: onADLoad shows the ad, and onADClose or onError report a result code. rewardEarned
 * is set by the reward event and cleared after every close or error, so it never carries over to
 * the next ad.
 */
package com.soltavio.plugin.channel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.soltavio.sdk.ad.AdHelper;
import com.soltavio.sdk.ad.AdListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.rewardAD.RewardResult;
import com.qq.e.tg.rewardAD.TangramRewardAD;
import com.qq.e.tg.rewardAD.TangramRewardADData;
import com.qq.e.tg.rewardAD.TangramRewardADListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 激励广告
 */
public class GdtAdHelper implements AdHelper, TangramRewardADListener {
    /**
     * Unit id and openid of the last request; a change in either makes showRewardAd recheck the
     * channel number.
     */
    private String mUnitID = "";
    private boolean mIsInit = false;
    private TangramRewardAD mRad;
    private AdListener mListener;
    private boolean rewardEarned = false; //true成功发放奖励
    /**
     * Static, so the last channel number sent to GlobalSetting is shared by all helper instances;
     * because it starts at 0, a channelInt of 0 is never sent.
     */
    private static int channelInt = 0;
    private String mExtra = null;

    private String loginopenid = "";


    public GdtAdHelper() {
    }

    @Override
    public void init(Activity act, Map<String, String> map) {
    }

    @Override
    public boolean isInit() {
        return true;
    }

    /**
     * With no listener the result is only logged and is lost.
     */
    private void sendCallback(int errorCode, String info) {
        if (mListener == null) {
            Log.e("Mzf", "ADListener is null:" + errorCode + ", msg:" + info);
            return;
        }
        Log.e("Mzf", "onAdCallback:" + errorCode + ", msg:" + info);
        mListener.onRewardAdCall(errorCode, info, mExtra);
    }

    @Override
    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    @Override
    public void showRewardAd(Activity activity, Map<String, String> adInfo) {
        Log.i("mzf", "调用showad");
        String appid = adInfo.get("gdt_app_id");
        String posid = adInfo.get("ad_unit_id");
        // An absent or empty unit id fails with -1003 before any ad object is built; the app id is
        // not checked here.
        if (posid == null || posid.length() == 0) {
            sendCallback(-1003, "激励广告广告位id不正确:" + posid);
            return;
        }

        String openid = "";
        if (!TextUtils.isEmpty(adInfo.get("LoginOpenid"))) {
            openid = adInfo.get("LoginOpenid");
        }

        // The channel number is only reconsidered on the first load or when the unit id or openid
        // changed, e.g. a repeat request with the same unit and openid skips parsing channelInt.
        if (mRad == null || (!mUnitID.equals(posid)) || !loginopenid.equals(openid)) {
            loginopenid = openid;
            // channelInt must be a decimal integer string, or parseInt throws
            // NumberFormatException out of this method.
            int newChannelInt = Integer.parseInt(adInfo.get("channelInt"));
            if (newChannelInt != channelInt) {
                channelInt = newChannelInt;
                GlobalSetting.setChannel(newChannelInt);//透传渠道号
            }
            mUnitID = posid;
        }
        // A new ad object is built on every call, even when unit and openid are unchanged, so each
        // request starts its own load.
        mRad = new TangramRewardAD(activity, appid, mUnitID, this);

        LoadAdParams adParams = getAdParams(adInfo);
        mRad.setLoadAdParams(adParams);
        Log.i("mzf", "调用TangramRewardAD.loadAD");
        mRad.loadAD();
    }

    private LoadAdParams getAdParams(Map<String, String> map) {
        LoadAdParams adParams = new LoadAdParams();
        // LoginType "1" selects QQ and any other value selects WeiXin; a null LoginType throws
        // NullPointerException at equals.
        adParams.setLoginType(map.get("LoginType").equals("1") ? LoginType.QQ : LoginType.WeiXin);

        if (!TextUtils.isEmpty(map.get("LoginAppId"))) {
            adParams.setLoginAppId(map.get("LoginAppId"));
        }

        if (!TextUtils.isEmpty(map.get("LoginOpenid"))) {
            adParams.setLoginOpenid(map.get("LoginOpenid"));
        }

        if (!TextUtils.isEmpty(map.get("FlowSourceId"))) {
            String flowSourceId = map.get("FlowSourceId");
            // A present FlowSourceId must parse as an integer, e.g. "12" sets 12, or
            // NumberFormatException is thrown.
            adParams.setFlowSourceId(Integer.parseInt(flowSourceId));
        }

        if (!TextUtils.isEmpty(map.get("Uin"))) {
            adParams.setUin(map.get("Uin"));
        }

        Map<String, Object> passThroughInfo = new HashMap<>();
        // nord is always passed through as an integer; GDTChannel fills it from the saved personAd
        // value, "0" unless something else was stored.
        passThroughInfo.put("nord", Integer.valueOf(map.get("nord")));
        adParams.setPassThroughInfo(passThroughInfo);

        if (!TextUtils.isEmpty(map.get("GdtUid"))) {
            adParams.setUid(map.get("GdtUid"));
        }
        return adParams;
    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void onResume(Activity act) {

    }

    @Override
    public void onADLoad() {
        // Shows the ad as soon as loading finishes, so a load started by showRewardAd plays
        // without another call from the game.
        mRad.showAD();

    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onReward(RewardResult rewardResult) {
        // Marks the reward as granted; onADClose reads this to choose the result code.
        rewardEarned = true;
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward() {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onADClose() {
        int code;
        // Result codes: 1000 when the reward was granted before the close, 1 when closed without
        // it, and 2 for errors in onError.
        if (rewardEarned) {
            code = 1000;
        } else {
            code = 1;
        }

        Log.i("mzf", "回调close");
        sendCallback(code, "finish");
        // Cleared after reporting so the next ad starts with no reward.
        rewardEarned = false;
    }

    @Override
    public void onError(AdError adError) {
        Log.i("mzf", "回调onError");
        // The library's code and message go into the info text, e.g. code 10 and "x" give
        // "onError, error code: 10, error msg: x".
        sendCallback(2,
                String.format(Locale.getDefault(),
                        "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
        rewardEarned = false;

    }

    @Override
    public void onADCached() {

    }

    @Override
    public void onADPlay(TangramRewardADData tRewardADData) {

    }

    @Override
    public void onADComplete() {

    }
}
