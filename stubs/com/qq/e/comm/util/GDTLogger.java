// Stand-in for the ad SDK's logger (com.qq.e): its levels go to android.util.Log under one tag.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static final String TAG = "GDTStub";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void report(String msg, Throwable t) {
        Log.w(TAG, "report: " + msg, t);
    }
}
