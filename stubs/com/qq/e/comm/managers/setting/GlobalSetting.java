// Stand-in for the ad SDK's process-wide integrator settings (com.qq.e): held in memory only.
package com.qq.e.comm.managers.setting;

import android.app.Activity;
import android.util.Log;

public class GlobalSetting {
    private static Class<? extends Activity> landingPageRouterClass;

    public static void setChannel(int c) {
        Log.i("GDTStub", "GlobalSetting.setChannel " + c);
    }

    public static Class<? extends Activity> getLandingPageRouterClass() {
        return landingPageRouterClass;
    }

    public static void setLandingPageRouterClass(Class<? extends Activity> cls) {
        landingPageRouterClass = cls;
    }
}
