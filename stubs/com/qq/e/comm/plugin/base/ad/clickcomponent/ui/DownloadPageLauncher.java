// Stand-in for the ad SDK's download page (com.qq.e): opens the app's page with ACTION_VIEW.
package com.qq.e.comm.plugin.base.ad.clickcomponent.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.downloadcard.DownloadInfo;

public class DownloadPageLauncher {
    private final Context context;
    private final ClickInfo clickInfo;

    public DownloadPageLauncher(Context context, ClickInfo clickInfo) {
        this.context = context;
        this.clickInfo = clickInfo;
    }

    public boolean launch(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.pageUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.pageUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GDTLogger.e("DownloadPageLauncher no page handler", e);
            return false;
        }
        GDTLogger.i("DownloadPageLauncher opened " + info.packageName + " trace=" + clickInfo.getTraceId());
        return true;
    }
}
