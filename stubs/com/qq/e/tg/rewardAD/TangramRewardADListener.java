// Stand-in for the ad SDK's reward ad listener (com.qq.e).
package com.qq.e.tg.rewardAD;

import com.qq.e.comm.util.AdError;

public interface TangramRewardADListener {
    void onADLoad();

    void onADShow();

    void onReward(RewardResult rewardResult);

    void onADExpose();

    void onReward();

    void onADClick();

    void onADClose();

    void onError(AdError adError);

    void onADCached();

    void onADPlay(TangramRewardADData data);

    void onADComplete();
}
