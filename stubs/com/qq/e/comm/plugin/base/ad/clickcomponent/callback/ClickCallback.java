// Stand-in for the ad SDK's click callback (com.qq.e): implemented by the host.
package com.qq.e.comm.plugin.base.ad.clickcomponent.callback;

import android.util.Pair;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;

import org.json.JSONObject;

public interface ClickCallback {
    void onCallback(int code, JSONObject info);

    /** Asks for the click's destination URL; the pair's second is the URL. */
    Pair<Integer, String> requestDestUrl(ClickInfo clickInfo);
}
