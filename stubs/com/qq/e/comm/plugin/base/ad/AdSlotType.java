// Stand-in for the ad SDK's ad slot types (com.qq.e): the splash slot and one other.
package com.qq.e.comm.plugin.base.ad;

public enum AdSlotType {
    SPLASH, REWARD_VIDEO
}
