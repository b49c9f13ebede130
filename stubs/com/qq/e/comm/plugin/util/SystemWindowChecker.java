// Stand-in for the ad SDK's watcher of the system's open-app window (com.qq.e): it can't see system windows here, so the host says what the device showed.
package com.qq.e.comm.plugin.util;

public class SystemWindowChecker {
    private static volatile int deviceResult;
    private long startTime;
    private long showTime;
    private long endTime;

    /** The thresholds only matter to a watcher that can see the windows. */
    public SystemWindowChecker(int showThreshold, int timeoutThreshold) {
    }

    /** The result the device showed, e.g. 3 for a shown window; 0 (none) by default. */
    public static void setDeviceResult(int result) {
        deviceResult = result;
    }

    public boolean start() {
        startTime = System.currentTimeMillis();
        return true;
    }

    public int getResult() {
        int result = deviceResult;
        endTime = System.currentTimeMillis();
        if (result == 3) {
            showTime = endTime;
        }
        return result;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
