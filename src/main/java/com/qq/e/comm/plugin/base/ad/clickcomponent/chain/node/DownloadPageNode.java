/*
 * Opens a download page for app ads flagged as download-page ads, outside splash slots. doJump
 * first records event 4001065 with download_scene 5. It then builds DownloadInfo from the click
 * and asks a DownloadPageLauncher to show it with the click's context. It returns 3 when the
 * launcher handles it. A missing click context, an invalid context or an unhandled launch returns
 * 2, and the last two also record event 4001067 with act_code 319 or 206 to tell them apart.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.content.Context;

import com.qq.e.comm.plugin.base.ad.AdSlotType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickContext;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ui.DownloadPageLauncher;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.DownloadInfoUtil;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.stat.BaseStat;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ClickStatUtil;
import com.qq.e.comm.plugin.util.ContextUtil;
import com.tencent.ams.fusion.widget.downloadcard.DownloadInfo;

public class DownloadPageNode extends AbsJumpNode{
    public DownloadPageNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    protected boolean isApplicable() {
        if (clickInfo == null || clickInfo.getAdData() == null) {
            return false;
        }
        ClickInfo.SlotInfo slotInfo = clickInfo.getSlotInfo();
        // A null slot info is treated like a splash slot, and the node is skipped.
        if (slotInfo == null || slotInfo.slotType == AdSlotType.SPLASH) {
            return false;
        }
        AdData adData = clickInfo.getAdData();
        if (adData.isAppAd()) {
            return adData.isDownloadPageAd();
        }
        return false;
    }


    @Override
    protected int doJump(JumpCallback callback) throws Throwable {
        BaseStat baseStatObject = ClickStatUtil.createStat(clickInfo, null);
        baseStatObject.put("download_scene", 5);
        StatTracer.trackEvent(4001065, 0, baseStatObject, null);
        ClickContext clickContext = clickInfo.getClickContext();
        // This exit records no failure event, unlike the two checks below.
        if (clickContext == null) {
            return 2;
        }
        Context context = clickContext.getContext();
        if (!ContextUtil.isValidContext(context)) {
            baseStatObject.put("download_scene", 5);
            baseStatObject.put("act_code", 319);
            StatTracer.trackEvent(4001067, 0, baseStatObject, null);
            return 2;
        }
        DownloadInfo downloadInfo = DownloadInfoUtil.build(clickInfo);
        DownloadPageLauncher launcher = new DownloadPageLauncher(context, clickInfo);
        // A false result from launch is reported with act_code 206 and returns 2.
        boolean isHandle = launcher.launch(downloadInfo);
        if (!isHandle) {
            baseStatObject.put("download_scene", 5);
            baseStatObject.put("act_code", 206);
            StatTracer.trackEvent(4001067, 0, baseStatObject, null);
            return 2;
        }
        return 3;
    }
}
