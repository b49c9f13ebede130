package com.soltavio.sdk.ad;

/**
 * Receives a reward ad's result: code, message and the helper's extra data.
 */
public interface AdListener {
    void onRewardAdCall(int code, String msg, String extra);
}
