// Stand-in for the ad SDK's thread helpers (com.qq.e): one shared executor and one scheduler, on daemon threads.
package com.qq.e.comm.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {
    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "ad-worker");
        t.setDaemon(true);
        return t;
    };
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(DAEMON);
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(DAEMON);

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ScheduledExecutorService getScheduler() {
        return SCHEDULER;
    }
}
