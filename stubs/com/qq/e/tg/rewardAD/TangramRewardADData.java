// Stand-in for the ad SDK's reward ad data (com.qq.e): the listener's onADPlay parameter.
package com.qq.e.tg.rewardAD;

public class TangramRewardADData {
}
