// Stand-in for the ad SDK's click stat builder (com.qq.e): a stat with the click's ids.
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.stat.BaseStat;

import org.json.JSONObject;

public class ClickStatUtil {
    public static BaseStat createStat(ClickInfo clickInfo, JSONObject actionInfo) {
        BaseStat stat = ids(clickInfo);
        return actionInfo != null ? stat.put("action_info", actionInfo) : stat;
    }

    public static BaseStat createStat(ClickInfo clickInfo, boolean deepLink) {
        return ids(clickInfo).put("deep_link", deepLink ? 1 : 0);
    }

    private static BaseStat ids(ClickInfo clickInfo) {
        return new BaseStat().put("pos_id", clickInfo.getPosId()).put("aid", clickInfo.getAdId())
                .put("traceid", clickInfo.getTraceId());
    }
}
