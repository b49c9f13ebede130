// Stand-in for the ad SDK's deep-link service (com.qq.e): resolves and builds launch intents through the package manager.
package com.qq.e.comm.plugin.base.ad.deeplink.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.managers.setting.GlobalSetting;

public class DeepLinkService {
    /** True when an ACTION_VIEW of the URL, kept to the package (and class) when given, resolves. */
    public static boolean canLaunch(Context context, String pkg, String className, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = viewIntent(pkg, className, Uri.parse(url));
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** The launch URL with its __TRACE_ID__ and __CLICK_URL__ macros filled; null without one. */
    public static String buildActionUrl(String launchUrl, String clickUrl, String traceId) {
        if (TextUtils.isEmpty(launchUrl)) {
            return null;
        }
        return launchUrl.replace("__TRACE_ID__", encode(traceId)).replace("__CLICK_URL__", encode(clickUrl));
    }

    /**
     * The router activity when one is set and this is not the retry via it, else the action URL's
     * intent in the package, else the package's launch intent; null when there is none.
     */
    public static Intent buildLaunchIntent(Context context, String pkg, String className, Uri actionUrl,
                                           boolean viaRouter) {
        Class<? extends Activity> router = GlobalSetting.getLandingPageRouterClass();
        Intent intent = null;
        if (router != null && !viaRouter) {
            intent = new Intent(context, router);
        } else if (actionUrl != null) {
            intent = viewIntent(pkg, className, actionUrl);
        } else if (!TextUtils.isEmpty(pkg)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        }
        if (intent != null && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Intent viewIntent(String pkg, String className, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(pkg)) {
            if (className != null) {
                intent.setClassName(pkg, className);
            } else {
                intent.setPackage(pkg);
            }
        }
        return intent;
    }

    private static String encode(String s) {
        return s == null ? "" : Uri.encode(s);
    }
}
