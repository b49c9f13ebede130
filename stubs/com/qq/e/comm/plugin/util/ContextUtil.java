// Stand-in for the ad SDK's context check (com.qq.e).
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtil {
    /** Non-null, and not an Activity that is finishing or destroyed. */
    public static boolean isValidContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
