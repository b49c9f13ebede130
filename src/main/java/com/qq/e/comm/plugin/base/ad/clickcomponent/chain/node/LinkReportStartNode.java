/*
 * Sends the click's start reports and always returns 2. A component action report with code
 * 4000000 is sent when silent-download ads are shown, and a click-link report of stage 1 is sent
 * unless the jump mode is 2.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickLinkReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ComponentActionReport;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;

public class LinkReportStartNode extends AbsJumpNode {
    public LinkReportStartNode(ClickInfo clickInfo) {
        super(clickInfo);
    }


    @Override
    public int doJump(JumpCallback callback) {
        boolean isShowSilentDownloadAd = ClickUtil.isShowSilentDownloadAd();
        if (isShowSilentDownloadAd) {
            ComponentActionReport.report(4000000, clickInfo, -1, -1);
        }

        // A null clickInfo skips only this report; the component report above receives clickInfo
        // as it is.
        if (clickInfo != null && clickInfo.getJumpMode() != 2) {
            ClickLinkReporter.getInstance().report(clickInfo.getAdJson(), 1, clickInfo.getPosId());
        }

        return 2;
    }

    @Override
    protected boolean isApplicable() {
        return true;
    }
}
