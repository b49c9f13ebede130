// Stand-in for the ad SDK's URL check (com.qq.e): a URL with a scheme.
package com.qq.e.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {
    public static boolean isValid(String url) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url).getScheme());
    }
}
