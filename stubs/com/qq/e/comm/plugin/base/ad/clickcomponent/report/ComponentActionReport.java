// Stand-in for the ad SDK's click-component action report (com.qq.e): logs one line.
package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.util.GDTLogger;

public class ComponentActionReport {
    public static void report(int eventId, ClickInfo clickInfo, int actCode, int subCode) {
        GDTLogger.i("ComponentActionReport event=" + eventId + " trace="
                + (clickInfo != null ? clickInfo.getTraceId() : "") + " " + actCode + "/" + subCode);
    }
}
