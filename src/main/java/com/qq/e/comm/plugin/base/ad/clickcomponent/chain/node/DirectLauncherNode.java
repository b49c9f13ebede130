/*
 * Tries to open the advertised app directly through its launch URL, falls back to launching it by
 * package name, and can then redirect the click to an H5 landing page when a system window is
 * detected. isApplicable caches launchUrl. doJump reads clickUrl and packageName, optionally
 * starts a SystemWindowChecker, launches, and then uses the checker's result to report and to
 * choose the return code. When a landing-page router class is configured, launchApp blocks on
 * routerLatch until DirectLaunchActivityLifeListener relaunches the app from inside the router
 * activity. A callback request can fill destUrl concurrently for the H5 fallback.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.base.ad.callback.ClickResultCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickLinkReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ui.JumpConfirm;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.base.ad.deeplink.DeepLinkActionReport;
import com.qq.e.comm.plugin.base.ad.deeplink.launch.DeepLinkService;
import com.qq.e.comm.plugin.config.SdkConfig;
import com.qq.e.comm.plugin.event.track.EventParam;
import com.qq.e.comm.plugin.event.track.EventTracker;
import com.qq.e.comm.plugin.stat.BaseStat;
import com.qq.e.comm.plugin.stat.ContentStat;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AdTypeUtil;
import com.qq.e.comm.plugin.util.AppInfoUtil;
import com.qq.e.comm.plugin.util.ClickStatUtil;
import com.qq.e.comm.plugin.util.DeepLinkUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.PackageUtil;
import com.qq.e.comm.plugin.util.SystemWindowChecker;
import com.qq.e.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.util.UrlUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DirectLauncherNode extends AbsJumpNode {

    /**
     * Cached by isApplicable and read again by doJump, launchApp and the router listener; it may
     * be invalid when only the H5 fallback made the node applicable.
     */
    private String launchUrl;
    private String clickUrl;
    private String packageName;
    /**
     * Released once destUrl is settled, either by the background request in processBiddingAdCGI or
     * directly by processContractAdCGI; fallbackToH5 waits on it with a short timeout.
     */
    private final CountDownLatch destUrlLatch = new CountDownLatch(1);
    /**
     * Written by the background request under the class lock and read in fallbackToH5; it stays
     * null when no request ran or the request returned a null pair.
     */
    private String destUrl;
    /**
     * Set in processCGIAndC2SReport only when a click callback exists; doJump calls fallbackToH5
     * only when it is true and otherwise returns 3.
     */
    private boolean systemWindowTriggered = false;  // 是否已发起H5 fallback所需的CGI请求
    /**
     * Used as the start point for the cost time of event 4002040; it remains 0 when no bidding
     * request was started.
     */
    private volatile long destUrlStartTime = 0; // 获取landing_page链接开始时间
    /**
     * Non-null only when the check is enabled, the app looks launchable and the checker started;
     * each return path in doJump after its creation calls getResult on it.
     */
    private SystemWindowChecker systemWindowChecker = null;


    public DirectLauncherNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    /**
     * Created on the first launch that goes through the router and counted down by the listener
     * after the in-router relaunch is tried; it is never reset on this node.
     */
    private CountDownLatch routerLatch;
    /**
     * Result of the relaunch made from inside the router activity; launchApp returns it as its own
     * result once the latch opens.
     */
    private boolean routerLaunched = false;
    /**
     * Registered on the Application before startActivity, and removed only when the router
     * activity stops.
     */
    private DirectLaunchActivityLifeListener lifeListener;

    @Override
    protected boolean isApplicable() {

        // A reward config that ignores the landing page disables the node before launchUrl is even
        // computed.
        if (isLandingPageRewardIgnored()) {
            GDTLogger.i("DirectLauncherNode : landingPageRewardIgnore");
            return false;
        }

        //launchUrl有效，或者需要fallback。则打开我们的链
        launchUrl = DeepLinkUtil.getLaunchUrl(ad, clickInfo.getClickExtra());
        boolean ret = UrlUtil.isValid(launchUrl);
        // True when the deep link is usable or when H5 fallback is supported and not disabled, so
        // a true result does not guarantee a valid launchUrl.
        if (ret || needsH5Fallback()) {
            return true;
        }

        return ret;
    }

    @Override
    public void jump(JumpCallback callback) {
        super.jump(callback);
    }

    @Override
    public int doJump(JumpCallback callback) {
        clickUrl = JsonUtil.optString(ad, "cl");
        // Stored on the node because canShowSystemWindow and the router listener read packageName
        // later.
        packageName = AppInfoUtil.getAppInfo(ad).getPackageName();

        BaseStat baseStatObject = ClickStatUtil.createStat(clickInfo, true);
        ContentStat contentStatObject = new ContentStat();
        contentStatObject.setAd(ad);
        contentStatObject.setPackageName(packageName);
        // act_code 506 marks the stat of clicks that carry a reward landing page URL.
        if (clickInfo != null && !TextUtils.isEmpty(clickInfo.getRewardLandingPageUrl())) {
            baseStatObject.put("act_code", 506);
        }

        Context context = clickInfo.getClickContext().getContext();
        // A missing context or a declined jump confirmation ends the node without launching; the
        // return is 4 when isJumpNextOnFail is set and 2 otherwise.
        if (context == null
                || JumpConfirm.isCancelled(clickInfo, context)) {
            if (context != null) {
                GDTLogger.i("DeepLinkService: user cancel the jump");
            }
            // 未跳转时，结束浮窗检测
            if (systemWindowChecker != null) {
                systemWindowChecker.getResult();
            }
            return (clickInfo != null && clickInfo.getAdData().isJumpNextOnFail()) ? 4 : 2;
        }

        // Started before any launch attempt, and only when config allows it and the app is
        // installed or the launch URL can be launched; otherwise systemWindowChecker stays null
        // and every checker-related step below is skipped.
        if (canShowSystemWindow(context)) {
            systemWindowChecker = startSystemWindowChecker(baseStatObject, contentStatObject);
        }

        // With a launch URL, the node reports launch start and tries the deep link. If that fails,
        // it tries a package-name launch, but only when H5 fallback is supported and a package
        // name exists.
        if (!TextUtils.isEmpty(launchUrl)) {
            DeepLinkActionReport.reportLaunchStart(clickInfo.getTraceId(), clickInfo.getAdData(), ad);
            StatTracer.trackEvent(4002001, 0, baseStatObject, contentStatObject);
            ClickLinkReporter.getInstance().report(clickInfo.getAdJson(), 3, posId);
            // The dest-url request and the C2S report start before the launch, so destUrl can
            // already be available when fallbackToH5 runs; this needs both a running checker and
            // ad data flagged for deeplink fallback to H5.
            if (systemWindowChecker != null && shouldFallbackCheck()) {
                processCGIAndC2SReport();
                // 如果需要增加监测, 则在这里触发
                if (shouldFireRealClick()) {
                    // setRealClickFired makes shouldFireRealClick false on later calls, so the
                    // real click is fired at most once per click.
                    clickInfo.getClickContext().fireRealClick();
                    clickInfo.setRealClickFired(true);
                    GDTLogger.d("SystemWindowChecker fireRealClickEvent");
                }

            }
            // When a router class is configured, this call blocks until the router activity has
            // been created and the relaunch inside it has been tried.
            if (launchApp(context, packageName, clickUrl, launchUrl, false)) {
                DeepLinkActionReport.reportLaunchSuccess(clickInfo.getTraceId(), clickInfo.getAdData(), ad);
                DeepLinkActionReport.reportLaunchEnd(clickInfo.getTraceId(), clickInfo.getAdData(), ad);
                StatTracer.trackEvent(4002011, 0, baseStatObject, contentStatObject);
            } else {
                DeepLinkActionReport.reportLaunchFailed(clickInfo.getTraceId(), clickInfo.getAdData(), ad);
                StatTracer.trackEvent(4002012, 0, baseStatObject, contentStatObject);

                // 执行fallback逻辑
                if (!(needsH5Fallback() && !TextUtils.isEmpty(packageName))
                        || !launchWithFallback(clickUrl, packageName, baseStatObject, contentStatObject, context)) {
                    // 未成功唤起时，结束浮窗检测
                    if (systemWindowChecker != null) {
                        systemWindowChecker.getResult();
                    }
                    // Reached when fallback does not apply (no H5 fallback support or an empty
                    // package name) or the package-name launch also fails; a successful fallback
                    // launch falls through to the result handling instead.
                    return (clickInfo != null && clickInfo.getAdData().isJumpNextOnFail()) ? 4 : 2;
                }
            }
            //执行了openUrl，等待结果
        } else {
            // 没有launchUrl则直接执行fallback逻辑
            if (TextUtils.isEmpty(packageName)
                    || !launchWithFallback(clickUrl, packageName, baseStatObject, contentStatObject, context)) {
                // 未成功唤起时，结束浮窗检测
                if (systemWindowChecker != null) {
                    systemWindowChecker.getResult();
                }
                // Unlike the branch above, the package-name launch here runs even without H5
                // fallback support; only an empty package name or a failed launch returns early.
                return (clickInfo != null && clickInfo.getAdData().isJumpNextOnFail()) ? 4 : 2;
            }
        }

        // 根据Intent弹窗检测结果，决定流程走向
        int result = (systemWindowChecker != null) ? systemWindowChecker.getResult() : 0;
        // result stays 0 without a checker, and then no system-window stats or open-app callback
        // are sent.
        if (systemWindowChecker != null) {
            GDTLogger.i("SystemWindowChecker launch success，getResult = " + result);
            reportSystemWindowResult(result, baseStatObject, contentStatObject);
            // 回调到客户, 唤起原生APP的浮窗结果
            reportOpenAppResult(result);
        }

        // 需要直接进入落地页时, 则不走fallback逻辑
        if (clickInfo != null && clickInfo.isJumpLandingPageDirectly()) {
            return 4; // 无论是否展现浮窗都直接进入落地页面
        }
        // 处理deeplink后置fallback逻辑
        return systemWindowTriggered ? fallbackToH5(result, baseStatObject, contentStatObject) : 3;
    }

    /**
     * Launches by package name with the click URL and no launch URL. Event 4002021 is recorded
     * before the attempt, then 4002022 on success or 4002023 on failure.
     */
    private boolean launchWithFallback(String clickUrl, String packageName,
                                       BaseStat baseStatObject, ContentStat contentStatObject, Context context) {
        StatTracer.trackEvent(4002021, 0, baseStatObject, contentStatObject);
        boolean hasLaunchApp = launchApp(context, packageName, clickUrl, null, false);
        if (!hasLaunchApp) {
            StatTracer.trackEvent(4002023, 0, baseStatObject, contentStatObject);
        } else {
            StatTracer.trackEvent(4002022, 0, baseStatObject, contentStatObject);
        }
        return hasLaunchApp;
    }

    /**
     * Starts the app and returns whether the launch counts as successful. A non-empty launchUrl
     * must pass canLaunch first, and the action URI is built from the launch URL, click URL and
     * trace id. When viaRouter is false and a router class is configured, the result is not
     * startActivity's success but routerLaunched, as set by the listener's own viaRouter=true
     * relaunch. A Throwable before startActivity yields false; one thrown during the wait leaves
     * the true already set.
     */
    public boolean launchApp(final Context context, String packageName, String clickUrl,
                             String launchUrl, boolean viaRouter) {
        boolean hasLaunchApp = false;
        // An empty launchUrl skips the canLaunch check, which lets launchWithFallback launch by
        // package name alone.
        if (!StringUtil.isEmpty(launchUrl) && !DeepLinkService.canLaunch(context, packageName, null, launchUrl)) {
            return false;
        }
        String actionUrlStr = DeepLinkService.buildActionUrl(launchUrl, clickUrl, clickInfo.getTraceId());
        // An empty built URL gives a null URI instead of parsing an empty string.
        Uri actionUrl = TextUtils.isEmpty(actionUrlStr) ? null : Uri.parse(actionUrlStr);
        try {
            GDTLogger.i("DeepLinkService.buildLaunchIntent :" + viaRouter + " pkgName :" + packageName);
            Intent intent = DeepLinkService.buildLaunchIntent(context, packageName, null, actionUrl, viaRouter);
            // A null intent returns false without throwing.
            if (intent != null) {
                // The listener and the latch are set up before startActivity, so the router
                // activity's creation cannot be missed.
                if (!viaRouter && GlobalSetting.getLandingPageRouterClass() != null) {
                    lifeListener =
                            new DirectLaunchActivityLifeListener(
                                    new WeakReference<DirectLauncherNode>(DirectLauncherNode.this));
                    if (routerLatch == null) {
                        routerLatch = new CountDownLatch(1);
                    }
                    Application application = (Application) context.getApplicationContext();
                    application.registerActivityLifecycleCallbacks(lifeListener);
                    GDTLogger.i("jump to router registerActivityLifecycleCallbacks.");
                }
                context.startActivity(intent);
                hasLaunchApp = true;
                // The viaRouter=true call made from the listener skips this block, so the relaunch
                // inside the router never waits on the latch it is about to release.
                if (!viaRouter && GlobalSetting.getLandingPageRouterClass() != null) {
                    GDTLogger.i("jump to router begin wait :" + routerLaunched);
                    // The wait has no timeout: this thread stays blocked until onActivityCreated
                    // sees the router class and counts the latch down.
                    routerLatch.await();
                    GDTLogger.i("jump to router wait end :" + routerLaunched);
                    hasLaunchApp = routerLaunched;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            GDTLogger.report("ExceptionIn DownClickRunnable.startInstalledAPP", e);
        }
        return hasLaunchApp;
    }

    private boolean needsH5Fallback() {
        return ClickUtil.supportsH5Fallback(ad) && !(clickInfo.getAdData().isFallbackDisabled());
    }

    /**
     * Finishes the router activity if it is still alive when the scheduled timeout fires; the weak
     * reference does not keep the activity alive in the meantime.
     */
    private static class ForceCloseRunnable implements Runnable {

        WeakReference<Activity> activityRef;

        ForceCloseRunnable(WeakReference<Activity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void run() {
            Activity activity = this.activityRef != null ? this.activityRef.get() : null;
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Watches activity lifecycles for the configured router class. On creation of that class it
     * schedules a forced close after thirdAppJumpTimeout (2000 ms by default), relaunches the
     * target app with viaRouter=true, stores the result on the node and releases the waiting
     * launchApp. On stop it unregisters the node's listener and finishes the router. On any
     * destroy it cancels the pending close.
     */
    private static class DirectLaunchActivityLifeListener
            implements Application.ActivityLifecycleCallbacks {

        WeakReference<DirectLauncherNode> launcherRef;
        /**
         * Replaced on each router creation and cancelled, without interrupting, when an activity
         * is destroyed.
         */
        ScheduledFuture forceCloseTask;

        public DirectLaunchActivityLifeListener(WeakReference<DirectLauncherNode> launcherRef) {
            this.launcherRef = launcherRef;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            try {
                GDTLogger.i("onActivityCreated :" + activity.getClass().getName());
                // Matching compares class names, so only an activity of exactly the configured
                // router class triggers the relaunch.
                if (GlobalSetting.getLandingPageRouterClass() != null
                        && activity.getClass().getName()
                        .equals(GlobalSetting.getLandingPageRouterClass().getName())) {
                    // Scheduled before the relaunch, so the router is still closed after the
                    // timeout if the relaunch throws.
                    forceCloseTask =
                            ThreadUtil.getScheduler().schedule(new ForceCloseRunnable(new WeakReference<>(activity)),
                                    SdkConfig.getInt("thirdAppJumpTimeout", 2000), TimeUnit.MILLISECONDS);
                    DirectLauncherNode launcher =
                            this.launcherRef != null ? this.launcherRef.get() : null;
                    if (launcher != null) {
                        GDTLogger.i("jump to third app tryLaunch:" + launcher.launchUrl);
                        boolean launchResult = launcher
                                .launchApp(launcher.clickInfo.getClickContext().getContext(), launcher.packageName,
                                        launcher.clickUrl, launcher.launchUrl, true);
                        // A failed relaunch finishes the router at once instead of waiting for the
                        // forced close.
                        if (!launchResult) {
                            GDTLogger.e("jump to third app failed finish current router.");
                            activity.finish();
                        }
                        // routerLaunched is written before countDown; the latch then makes the
                        // value visible to the thread returning from await in launchApp.
                        launcher.routerLaunched = launchResult;
                        launcher.routerLatch.countDown();
                    }
                }
            } catch (Throwable e) {
                GDTLogger.e("jump to third app error :", e);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            try {
                GDTLogger.i("onActivityStopped :" + activity.getClass().getName());
                // Unregistering happens only here, and the router activity is finished in the same
                // step.
                if (GlobalSetting.getLandingPageRouterClass() != null
                        && activity.getClass().getName()
                        .equals(GlobalSetting.getLandingPageRouterClass().getName())) {
                    DirectLauncherNode launcher =
                            this.launcherRef != null ? this.launcherRef.get() : null;
                    if (launcher != null) {
                        ((Application) activity.getApplicationContext())
                                .unregisterActivityLifecycleCallbacks(launcher.lifeListener);
                    }
                    GDTLogger.i("activity.finish :" + activity.getClass().getName());
                    activity.finish();
                }
            } catch (Throwable e) {
                GDTLogger.e("onActivityStopped error :", e);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Runs for any destroyed activity, not only the router; cancel(false) lets a close
            // that has already begun complete.
            if (forceCloseTask != null) {
                GDTLogger.e("activity has finished cancel runnable.");
                forceCloseTask.cancel(false);
            }
        }
    }

    private boolean isLandingPageRewardIgnored() {
        return clickInfo != null && clickInfo.getRewardConfig() != null
                && clickInfo.getRewardConfig().landingPageRewardIgnore;
    }

    // 判断是否需要触发真实点击
    private boolean shouldFireRealClick() {
        // Requires the per-position config switch and that no real click has been recorded on this
        // click yet.
        return SdkConfig.isFireRealClickEnabled(posId)
                && clickInfo != null && clickInfo.getClickContext() != null && !clickInfo.isRealClickFired();
    }

    /**
     * The per-position switch comes first; after it, the result is true when the package is
     * installed or the launch URL can be launched. packageName must already be set by doJump.
     */
    private boolean canShowSystemWindow(Context context) {
        if (!SdkConfig.isSystemWindowCheckEnabled(posId)) {
            GDTLogger.i("SystemWindowChecker switch config is not allowed");
            return false;
        }
        GDTLogger.i("SystemWindowChecker switch config allowed");
        return PackageUtil.isInstalled(context, packageName)
                || DeepLinkService.canLaunch(context, packageName, null, launchUrl);
    }

    /**
     * Without a click callback nothing is requested, and systemWindowTriggered stays false. Ads
     * with a landing page, and ads that are not splash contract ads, take the bidding path; only
     * splash contract ads without a landing page take the contract path.
     */
    private void processCGIAndC2SReport() {
        if (clickInfo != null && clickInfo.getClickCallback() != null) {
            systemWindowTriggered = true;
            // landing_page
            if (DeepLinkUtil.hasLandingPage(clickInfo.getAdJson(), clickInfo.getClickExtra())) {
                processBiddingAdCGI();
            } else if (clickInfo.getAdData() != null && AdTypeUtil.isSplashContractAd(clickInfo.getAdData())) {
                // 开屏合同广告
                processContractAdCGI();
            } else {
                // 其他情况按竞价广告处理
                processBiddingAdCGI();
            }
        }
    }

    /**
     * Requests the destination URL from the click callback on a background executor, and sends the
     * C2S report immediately on the calling thread without waiting for that request.
     */
    private void processBiddingAdCGI() {
        if (clickInfo == null || clickInfo.getClickCallback() == null) {
            GDTLogger.e("processBiddingAdCGIAndC2SReport invalid params");
            return;
        }
        ThreadUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Taken on the worker thread; the field is volatile because fallbackToH5 reads
                    // it on the jump thread.
                    destUrlStartTime = System.currentTimeMillis();
                    Pair<Integer, String> destUrlPair = clickInfo.getClickCallback()
                            .requestDestUrl(clickInfo);
                    // A null pair leaves destUrl unset and the latch closed, so fallbackToH5 waits
                    // out its full threshold.
                    if (destUrlPair != null) {
                        // The class-wide lock is the same one fallbackToH5 takes before reading
                        // destUrl.
                        synchronized (DirectLauncherNode.class) {
                            destUrl = destUrlPair.second;
                        }
                        destUrlLatch.countDown();
                    }
                    GDTLogger.d(String.format(Locale.getDefault(),
                            "processBiddingAdCGIAndC2SReport get dest url:%s", destUrl));
                } catch (Throwable e) {
                    GDTLogger.e(
                            String.format(Locale.getDefault(),
                                    "processBiddingAdCGIAndC2SReport get dest url run error:%s",
                                    e.getMessage()));
                }
            }
        });

        clickInfo.reportC2S();
    }

    private void processContractAdCGI() {
        if (clickInfo == null || clickInfo.getClickCallback() == null
                || clickInfo.getAdData() == null) {
            GDTLogger.e("processContractAdCGIAndC2SReport invalid params");
            return;
        }

        // For splash contract ads, the destination is the ad's rl field, which is known
        // immediately, so the latch is released without any request.
        destUrl = clickInfo.getAdData().getRl();
        GDTLogger.i(
                String.format("processContractAdCGIAndC2SReport is splash contract ad with adType:%s",
                        clickInfo.getAdType()));
        GDTLogger.i(String.format("processContractAdCGIAndC2SReport splash contract ad rl:%s", destUrl));
        destUrlLatch.countDown();
        // Jump mode 3 skips the C2S report on the contract path.
        if (clickInfo.getJumpMode() != 3) {
            clickInfo.reportC2S();
        }
    }

    /**
     * Maps the checker result to a return code; only result 3 can move it off the default 1. For
     * result 3 it marks the system window as shown and prefers the reward landing page URL over
     * destUrl. With a URL it stores it as the click's landing page and returns 5. Without one it
     * records event 4002040 with the time since the request began and returns 1. A Throwable, such
     * as an interrupted wait, is logged and keeps whatever code was set before it.
     */
    private int fallbackToH5(int result, BaseStat baseStatObject, ContentStat contentStatObject) {
        int jumpToNextNode = 1; // 默认继续跳转后续的链路

        try {
            if (result == 3) {

                if (clickInfo != null) {
                    clickInfo.setSystemWindowShown(true);
                }

                String landingPageUrl = clickInfo != null ? clickInfo.getRewardLandingPageUrl() : "";
                // 如果既没有destUrl, 也没有landingPageUrl, 说明需要等待destUrl返回
                if (TextUtils.isEmpty(destUrl) && TextUtils.isEmpty(landingPageUrl)) {
                    // For example, with no destUrl and no reward URL the wait lasts up to 200 ms
                    // by default; if the request posts a URL after 120 ms, await returns early and
                    // that URL is used.
                    long waitThreshold = SdkConfig.getInt(posId,
                            "systemWindowCGIWaitThreshold", 200);
                    boolean isEmpty = false;
                    // Re-reads destUrl under the writer's lock before waiting, so a URL that
                    // arrived since the first check skips the wait.
                    synchronized (DirectLauncherNode.class) {
                        isEmpty = TextUtils.isEmpty(destUrl);
                    }
                    if (isEmpty) {
                        boolean waitLatchSuccess = destUrlLatch.await(waitThreshold, TimeUnit.MILLISECONDS);
                        if (!waitLatchSuccess) {
                            GDTLogger.i("processFallbackToH5 wait dest url timeout");
                        }
                        GDTLogger.d(String.format("processFallbackToH5 after waiting, the url is:%s", destUrl));
                    }
                }

                // setFallbackToH5 below receives systemWindowTriggered, which is always true here
                // because doJump calls this method only when it is set.
                if (clickInfo != null && (!TextUtils.isEmpty(destUrl) || !TextUtils.isEmpty(landingPageUrl))) {
                    // 设置标记位
                    clickInfo.setFallbackToH5(systemWindowTriggered);
                    // 优先使用landingPageUrl, 否则使用destUrl
                    if (!TextUtils.isEmpty(landingPageUrl)) {
                        GDTLogger.i("processFallbackToH5 use rewardLandingPageUrl :" + landingPageUrl);
                        clickInfo.setLandingPageUrl(landingPageUrl);
                    } else {
                        GDTLogger.i("processFallbackToH5 use destUrl :" + destUrl);
                        clickInfo.setLandingPageUrl(destUrl);
                    }
                    jumpToNextNode = 5; // 有landing_page跳h5即可
                } else {
                    // 支持fallback的情况, 但是没有设置destUrl或者landingPageUrl
                    long costTime = System.currentTimeMillis() - destUrlStartTime;
                    // The cost counts from destUrlStartTime, which stays 0 on the contract path,
                    // where no request is made.
                    baseStatObject.setCostTime(costTime);
                    StatTracer.trackEvent(4002040, 0, baseStatObject, contentStatObject);
                }
            }
        } catch (Throwable e) {
            GDTLogger.e("processFallbackToH5 error", e);
        }

        GDTLogger.d(String.format(Locale.getDefault(), "processFallbackToH5 jump next node:%s", jumpToNextNode));
        return jumpToNextNode;
    }

    /**
     * Builds a checker with per-position systemWindowShowThreshold (1500 by default) and
     * systemWindowTimeoutThreshold (6000 by default). A failed start records event 4002041 and
     * returns null, which turns off every checker-dependent step in doJump.
     */
    private SystemWindowChecker startSystemWindowChecker(BaseStat baseStatObject, ContentStat contentStatObject) {
        int showThreshold = SdkConfig.getInt(posId,
                "systemWindowShowThreshold", 1500);
        int timeoutThreshold = SdkConfig.getInt(posId, "systemWindowTimeoutThreshold", 6000);
        final SystemWindowChecker checker = new SystemWindowChecker(showThreshold, timeoutThreshold);
        if (!checker.start()) {
            StatTracer.trackEvent(4002041, 0, baseStatObject, contentStatObject);
            GDTLogger.e("SystemWindowChecker start fail");
            return null;
        }

        GDTLogger.d("SystemWindowChecker started");
        return checker;
    }

    /**
     * Result 4 with a zero checker start time records 4002042; results 2 and 3, and result 4 with
     * a start time, record 4002037, and any other result records nothing. Result 3 then adds
     * 4002038 with showTime minus startTime, and result 2 adds 4002039 with endTime minus
     * startTime. For example, start 1000 and show 1800 give result 3 a cost of 800.
     */
    private void reportSystemWindowResult(int result, BaseStat baseStatObject, ContentStat contentStatObject) {
        SystemWindowChecker checker = systemWindowChecker;
        if (checker == null) {
            return;
        }

        if (result == 4 && checker.getStartTime() == 0) {
            StatTracer.trackEvent(4002042, 0, baseStatObject, contentStatObject);
        } else if (result == 3 || result == 2 || result == 4) {
            StatTracer.trackEvent(4002037, 0, baseStatObject, contentStatObject);
        }

        if (result == 3) {
            baseStatObject.setCostTime(checker.getShowTime() - checker.getStartTime());
            StatTracer.trackEvent(4002038, 0, baseStatObject, contentStatObject);
        } else if (result == 2) {
            baseStatObject.setCostTime(checker.getEndTime() - checker.getStartTime());
            StatTracer.trackEvent(4002039, 0, baseStatObject, contentStatObject);
        }
    }

    /**
     * Always tracks event 10100 with the raw result. The client's result callback receives the
     * result under launchAppDialogResult only when the enableSystemWindowResultCallback config
     * check passes and a callback is set.
     */
    private void reportOpenAppResult(int result) {
        GDTLogger.i(" callback[open app] result = " + result);

        EventTracker.track(10100L, new EventParam[]{EventParam.of("result", String.valueOf(result))});

        if (SdkConfig.isEqual(posId, "enableSystemWindowResultCallback", 1, 1)) {
            ClickResultCallback resultCallback = clickInfo != null ? clickInfo.getClickResultCallback() : null;
            if (resultCallback != null) {
                GDTLogger.i(" callback[open app] done");
                JSONObject jsonObject = JsonUtil.newObject();
                JsonUtil.put(jsonObject, "launchAppDialogResult", result);
                resultCallback.onResult(jsonObject);
            }
        }
    }

    /**
     * True only for ad data flagged for deeplink fallback to H5; missing click info or ad data
     * gives false.
     */
    private boolean shouldFallbackCheck() {
        if (clickInfo == null || clickInfo.getAdData() == null) {
            return false;
        }
        if (!clickInfo.getAdData().isDeeplinkFallbackToH5()) {
            GDTLogger.d("SystemWindowChecker is not isDeeplinkFallbackToH5 Ad");
            return false;
        }

        GDTLogger.d("SystemWindowChecker is isDeeplinkFallbackToH5 Ad");
        return true;
    }

}
