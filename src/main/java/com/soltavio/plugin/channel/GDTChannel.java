/*
 * Channel whose showAd lazily creates a GdtAdHelper, parses the game's ad JSON into a string map
 * and then initializes or shows a rewarded ad. Helper events and local failures both reach the
 * game as AD-type callbacks through the base class's callUnity. The helper is kept in mAd and
 * reused by later calls.
 */
package com.soltavio.plugin.channel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.soltavio.mzfunityplugin.SdkConstants;
import com.soltavio.sdk.BaskSdk;
import com.soltavio.sdk.ad.AdHelper;
import com.qq.e.adnet.ProductConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTChannel extends BaskSdk {
    /**
     * Created on the first showAd and reused after that; it is only read or written inside the
     * UI-thread runnable.
     */
    private AdHelper mAd;

    @Override
    public void showAd(Activity act, final int type, final String adinfo) {

        act.runOnUiThread(() -> {
            Map<String, String> map = new HashMap<>();

            if (mAd == null) {
                try {
                    mAd = new GdtAdHelper();
                    // Each helper event's code, message and extra are turned into JSON with
                    // buildJSonInfo and forwarded as an AD callback.
                    mAd.setAdListener((code, msg, extra) -> callUnity(SdkConstants.MzfSdkFUncType.AD, buildJSonInfo(code, msg, extra)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code -1000 reports that the helper could not be created; mAd stays null, so
                    // the next showAd tries again.
                    callUnity(SdkConstants.MzfSdkFUncType.AD, buildError(-1000, "广告组件加载失败"));
                    return;
                }
            }
            try {
                // Every key read here is required: one missing key or a non-numeric channelInt
                // aborts with -1001 before anything is shown. channelInt is stored as text, e.g. 7
                // becomes "7", because the map holds only strings.
                JSONObject jobj = new JSONObject(adinfo);
                String gdt_app_id = jobj.getString("gdt_app_id");
                String ad_unit_id = jobj.getString("ad_unit_id");
                map.put("LoginType", jobj.getString("LoginType"));
                map.put("LoginAppId", jobj.getString("LoginAppId"));
                map.put("LoginOpenid", jobj.getString("LoginOpenid"));
                map.put("FlowSourceId", jobj.getString("FlowSourceId"));
                map.put("GdtUid", jobj.getString("GdtUid"));
                map.put("channelInt", jobj.getInt("channelInt") + "");
                map.put("Uin", jobj.getString("Uin"));

                map.put("ad_unit_id", ad_unit_id);
                map.put("gdt_app_id", gdt_app_id);

                // personAd defaults to "0" when nothing was saved; the helper later parses this
                // nord value as an integer.
                SharedPreferences mzf_info = act.getSharedPreferences("mzf_info", Context.MODE_PRIVATE);
                String isPerson = mzf_info.getString("personAd", "0");
                map.put("nord", isPerson);

                // The test switches are static library flags, so they are set on or off on each
                // parsed request and a past debug request does not linger.
                if (jobj.has("debug") && "1".equals(jobj.getString("debug"))) {
                    Log.i("mzf", "debug open");
                    ProductConfig.testAdCgiOn = true;
                    ProductConfig.testHippyJsBundleServerOn = true;
                    ProductConfig.testHippyTemplateServerOn = true;
                } else {
                    ProductConfig.testAdCgiOn = false;
                    ProductConfig.testHippyJsBundleServerOn = false;
                    ProductConfig.testHippyTemplateServerOn = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callUnity(SdkConstants.MzfSdkFUncType.AD, buildError(-1001, "adInfo解析失败"));
                return;
            }
            // GdtAdHelper.isInit always returns true, so with that helper each call goes straight
            // to showRewardAd.
            if (!mAd.isInit()) {
                Log.i("mzf_bbb", "ad init");
                map.put("autoshow", "1");
                mAd.init(act, map);
            } else {
                Log.i("mzf_bbb", "ad show----1");
                mAd.showRewardAd(act, map);
            }
        });
    }

    @Override
    protected int currentChannelType() {
        return SdkConstants.MzfChannelType.App_Android_qk;
    }
}
