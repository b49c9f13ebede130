// Stand-in for the ad SDK's click context (com.qq.e): the Android context the click happened in.
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import android.content.Context;

import com.qq.e.comm.util.GDTLogger;

public class ClickContext {
    private final Context context;

    public ClickContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void fireRealClick() {
        GDTLogger.i("ClickContext real click fired");
    }
}
