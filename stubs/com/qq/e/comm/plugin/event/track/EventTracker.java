// Stand-in for the ad SDK's event tracker (com.qq.e): logs one line per event.
package com.qq.e.comm.plugin.event.track;

import com.qq.e.comm.util.GDTLogger;

import java.util.Arrays;

public class EventTracker {
    public static void track(long eventId, EventParam[] params) {
        GDTLogger.i("EventTracker event=" + eventId + " " + Arrays.toString(params));
    }
}
