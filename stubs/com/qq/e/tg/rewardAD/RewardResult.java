// Stand-in for the ad SDK's reward result (com.qq.e): handed to onReward when a reward is earned.
package com.qq.e.tg.rewardAD;

public class RewardResult {
}
