// Stand-in for the ad SDK's jump confirm dialog (com.qq.e): asks nobody, so it is never cancelled.
package com.qq.e.comm.plugin.base.ad.clickcomponent.ui;

import android.content.Context;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;

public class JumpConfirm {
    public static boolean isCancelled(ClickInfo clickInfo, Context context) {
        return false;
    }
}
