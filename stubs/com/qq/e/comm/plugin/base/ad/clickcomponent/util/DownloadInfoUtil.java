// Stand-in for the ad SDK's download-info builder (com.qq.e): fills a DownloadInfo from the ad's app info.
package com.qq.e.comm.plugin.base.ad.clickcomponent.util;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.util.AppInfoUtil;
import com.tencent.ams.fusion.widget.downloadcard.DownloadInfo;

public class DownloadInfoUtil {
    public static DownloadInfo build(ClickInfo clickInfo) {
        AppInfoUtil.AppInfo app = AppInfoUtil.getAppInfo(clickInfo.getAdJson());
        DownloadInfo info = new DownloadInfo();
        info.packageName = app.getPackageName();
        info.pageUrl = app.getPageUrl();
        return info;
    }
}
