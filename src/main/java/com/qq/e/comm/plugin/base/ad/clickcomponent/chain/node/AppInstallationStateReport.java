/*
 * Records, when a click reaches this node, whether the advertised app is already installed on the
 * device. The node applies only to ads that carry app info. doJump reads the package name from
 * that info and builds a stat tagged with a download_scene value. It then checks installation
 * through PackageUtil and sends one tracer event and one deep-link action report, for either the
 * installed or the not-installed case. It returns 2 whatever the check finds.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.content.Context;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.base.ad.deeplink.DeepLinkActionReport;
import com.qq.e.comm.plugin.stat.BaseStat;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AppInfoUtil;
import com.qq.e.comm.plugin.util.ClickStatUtil;
import com.qq.e.comm.plugin.util.PackageUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInstallationStateReport extends AbsJumpNode {
    @Override
    protected boolean isApplicable() {
        return AppInfoUtil.hasAppInfo(ad);
    }

    public AppInstallationStateReport(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    protected int doJump(JumpCallback callback) {
        String packageName = AppInfoUtil.getAppInfo(ad).getPackageName();
        Context context = clickInfo.getClickContext().getContext();
        boolean isSpecialClickLink = ClickUtil.isSpecialClickLink(clickInfo);
        JSONObject actionInfo = new JSONObject();
        try {
            // download_scene is 2 for a special click link and 4 otherwise; a JSONException here
            // is only logged, so the stat is still created from whatever actionInfo then holds.
            actionInfo.putOpt("download_scene", isSpecialClickLink ? 2 : 4);
        } catch (JSONException e) {
            GDTLogger.e(e.getMessage());
        }
        BaseStat baseStatObject = ClickStatUtil.createStat(clickInfo, actionInfo);
        if (PackageUtil.isInstalled(context, packageName)) {
            StatTracer.trackEvent(4001019, 0, baseStatObject);
            DeepLinkActionReport.reportAppInstalled(clickInfo.getTraceId(), clickInfo.getAdData(), ad);
        } else {
            StatTracer.trackEvent(4001020, 0, baseStatObject);
            DeepLinkActionReport.reportAppNotInstalled(clickInfo.getTraceId(), clickInfo.getAdData(), ad);
        }
        return 2;
    }
}
