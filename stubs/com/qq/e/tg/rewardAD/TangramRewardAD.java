// Stand-in for the ad SDK's rewarded video ad (com.qq.e): the ad service is not here. loadAD logs
// the request and loads unless the app id is empty; showAD plays the ad to its end as a viewer who
// watches it.
package com.qq.e.tg.rewardAD;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TangramRewardAD {
    private final String appId;
    private final String posId;
    private final TangramRewardADListener listener;
    private LoadAdParams params;

    public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
        this.params = params;
    }

    public void loadAD() {
        Log.i("GDTStub", "loadAD appId=" + appId + " posId=" + posId + " " + params);
        if (TextUtils.isEmpty(appId)) {
            listener.onError(new AdError(4001, "app id is empty"));
        } else {
            listener.onADLoad();
        }
    }

    public void showAD() {
        listener.onADShow();
        listener.onADExpose();
        listener.onReward(new RewardResult());
        listener.onADComplete();
        listener.onADClose();
    }
}
