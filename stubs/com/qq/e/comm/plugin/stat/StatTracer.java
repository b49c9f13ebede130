// Stand-in for the ad SDK's stat tracer (com.qq.e): logs one line per event.
package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.util.GDTLogger;

public class StatTracer {
    public static void trackEvent(int eventId, int subId, BaseStat stat) {
        trackEvent(eventId, subId, stat, null);
    }

    public static void trackEvent(int eventId, int subId, BaseStat stat, ContentStat content) {
        GDTLogger.i("StatTracer event=" + eventId + "/" + subId + " " + stat + (content != null ? " " + content : ""));
    }
}
