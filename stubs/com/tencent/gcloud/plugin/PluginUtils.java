// Stand-in for GCloud's native-plugin loader: the native libraries are not here, so it only logs.
package com.tencent.gcloud.plugin;

import android.util.Log;

public class PluginUtils {
    public static void loadLibrary(String name) {
        Log.i("GCloud", "loadLibrary " + name);
    }
}
