package com.soltavio.sdk.ad;

import android.app.Activity;

import java.util.Map;

/**
 * An ad provider as a channel drives it.
 */
public interface AdHelper {
    void init(Activity act, Map<String, String> map);

    boolean isInit();

    void setAdListener(AdListener listener);

    void showRewardAd(Activity activity, Map<String, String> adInfo);

    void onPause(Activity act);

    void onResume(Activity act);
}
