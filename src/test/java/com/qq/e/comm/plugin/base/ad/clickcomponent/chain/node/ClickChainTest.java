/*
 * Drives each click-chain node on one hand-built ClickInfo under Robolectric and checks the node's
 * result code, the intents it starts and the report lines it logs. Helpers build the click
 * (click), fake an installed app (installApp), run a node and catch its code (run), and read logs
 * and started activities. SdkConfig, SystemWindowChecker and the landing-page router are global
 * and are reset after each test. Result 2 means the node handed the click on.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.base.ad.AdSlotType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickContext;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.callback.ClickCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.config.SdkConfig;
import com.qq.e.comm.plugin.util.SystemWindowChecker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ClickChainTest {
    /**
     * Package name of the fake app; installApp registers it, and click puts it in
     * app_info.pkg_name.
     */
    static final String PKG = "com.example.game";
    /**
     * Deep link that installApp resolves to the fake app's main activity; no other scheme has a
     * resolver in PKG.
     */
    static final String URL = "examplegame://open";
    static final String POS = "pos1";
    /**
     * Landing page URL that Callback hands back from requestDestUrl.
     */
    static final String DEST = "https://ad.example/dest";

    /** The integrator's landing-page router. */
    public static class RouterActivity extends Activity {
    }

    /** The host's click callback: records the CGI callback and answers with a destination URL. */
    static class Callback implements ClickCallback {
        final String destUrl;
        /**
         * Stays -1 until onCallback runs, which lets a test tell that the CGI callback never
         * fired.
         */
        int code = -1;
        JSONObject info;

        Callback(String destUrl) {
            this.destUrl = destUrl;
        }

        @Override
        public void onCallback(int code, JSONObject info) {
            this.code = code;
            this.info = info;
        }

        @Override
        public Pair<Integer, String> requestDestUrl(ClickInfo clickInfo) {
            // A null destUrl makes requestDestUrl return null, so the host offers no destination.
            return destUrl != null ? Pair.create(0, destUrl) : null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // These settings are static, so without this reset each test's changes would leak into the
        // next.
        SdkConfig.clear();
        SystemWindowChecker.setDeviceResult(0);
        GlobalSetting.setLandingPageRouterClass(null);
    }

    /** A click on a reward-video app ad, as the host builds it; extra is more of the ad's JSON. */
    static ClickInfo click(Context context, String extra) throws JSONException {
        // org.json accepts the single-quoted keys and strings. extra is spliced in before the
        // closing brace, so it must start with a comma, e.g. ",'download_page':1".
        JSONObject ad = new JSONObject("{'aid':'a1','traceid':'t1','cl':'https://ad.example/c','app_info':"
                + "{'pkg_name':'" + PKG + "','page_url':'https://ad.example/app'}" + extra + "}");
        ClickInfo clickInfo = new ClickInfo(new ClickContext(context), ad, POS);
        // Every click is a reward-video slot unless a test replaces the slot info, as the splash
        // case does.
        clickInfo.setSlotInfo(new ClickInfo.SlotInfo(AdSlotType.REWARD_VIDEO));
        return clickInfo;
    }

    /** Installs the ad's app, with a launcher activity that also opens URL. */
    static void installApp(Context context) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // The installed PackageInfo makes the app count as installed. The two resolve entries
        // below let both the launcher intent and the URL intent find PKG.Main.
        pm.installPackage(info);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = PKG;
        main.activityInfo.name = PKG + ".Main";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(PKG), main);
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)).setPackage(PKG), main);
    }

    /**
     * AbsJumpNode.jump calls the callback before returning, so the code can be read right away; it
     * stays -1 only if no callback ran.
     */
    static int run(AbsJumpNode node) {
        AtomicInteger code = new AtomicInteger(-1);
        node.jump(code::set);
        return code.get();
    }

    private static boolean logged(String text) {
        // Substring match over every log line so far, which is why tests clear ShadowLog before
        // checking that a report is absent.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    private Intent nextStarted() {
        // Pops the oldest activity intent started on the application, or returns null when none is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linkReportStartReportsAndHandsOn() throws Exception {
        // With silentDownload on, the node logs the component report and the stage-1 link report,
        // then hands on with 2.
        SdkConfig.set(null, "silentDownload", 1);
        assertEquals(2, run(new LinkReportStartNode(click(app, ""))));
        assertTrue(logged("ComponentActionReport event=4000000 trace=t1"));
        assertTrue(logged("ClickLinkReporter stage=1 pos=pos1 trace=t1"));

        // Cleared here so that the assertFalse checks below see only the second run.
        ShadowLog.clear();
        SdkConfig.clear();
        ClickInfo c = click(app, "");
        // With config cleared and jump mode 2, the node still returns 2 but logs neither report.
        c.setJumpMode(2);
        assertEquals(2, run(new LinkReportStartNode(c)));
        assertFalse(logged("ComponentActionReport"));
        assertFalse(logged("ClickLinkReporter"));
    }

    @Test
    public void appInstallationStateReportsEitherState() throws Exception {
        // Without installApp the node logs the not-installed events, and after it the installed
        // ones; both times it hands on.
        assertEquals(2, run(new AppInstallationStateReport(click(app, ""))));
        assertTrue(logged("StatTracer event=4001020"));
        assertTrue(logged("DeepLinkActionReport app_not_installed trace=t1"));

        installApp(app);
        assertEquals(2, run(new AppInstallationStateReport(click(app, ""))));
        assertTrue(logged("StatTracer event=4001019"));
        assertTrue(logged("DeepLinkActionReport app_installed trace=t1"));
    }

    @Test
    public void cgiNodeCallsBackUnlessSplashWithoutReport() throws Exception {
        ClickInfo c = click(app, "");
        Callback callback = new Callback(null);
        c.setClickCallback(callback);
        // CGINode returns 4 and passes the ad's aid and traceid to the host callback.
        assertEquals(4, run(new CGINode(c)));
        assertEquals(4, callback.code);
        assertEquals("a1", callback.info.getString("aid"));
        assertEquals("t1", callback.info.getString("traceid"));

        c = click(app, "");
        // On a splash slot the node still returns 4 but never calls the host, so callback.code
        // keeps -1.
        c.setSlotInfo(new ClickInfo.SlotInfo(AdSlotType.SPLASH));
        callback = new Callback(null);
        c.setClickCallback(callback);
        assertEquals(4, run(new CGINode(c)));
        assertEquals(-1, callback.code);
    }

    @Test
    public void downloadPageNodeOpensThePageOrHandsOn() throws Exception {
        // download_page 1 opens app_info.page_url and returns 3.
        assertEquals(3, run(new DownloadPageNode(click(app, ",'download_page':1"))));
        assertEquals("https://ad.example/app", nextStarted().getDataString());

        // A finishing context can't show the page: the node hands on and logs act_code 319 with
        // download_scene 5.
        Activity finishing = Robolectric.buildActivity(Activity.class).create().get();
        finishing.finish();
        assertEquals(2, run(new DownloadPageNode(click(finishing, ",'download_page':1"))));
        assertTrue(logged("StatTracer event=4001067/0 {\"pos_id\":\"pos1\",\"aid\":\"a1\",\"traceid\":\"t1\","
                + "\"download_scene\":5,\"act_code\":319}"));

        ClickInfo noPage = click(app, ",'download_page':1");
        // Without page_url the node logs act_code 206, and no activity is left started.
        noPage.getAdJson().getJSONObject("app_info").remove("page_url");
        assertEquals(2, run(new DownloadPageNode(noPage)));
        assertTrue(logged("\"act_code\":206"));
        assertNull(nextStarted());
    }

    @Test
    public void directLauncherOpensTheAppByLaunchUrl() throws Exception {
        installApp(app);
        // With the app installed, launch_url is opened as an intent limited to PKG; the node
        // returns 3 and logs launch_success.
        assertEquals(3, run(new DirectLauncherNode(click(app, ",'launch_url':'" + URL + "'"))));
        Intent started = nextStarted();
        assertEquals(URL, started.getDataString());
        assertEquals(PKG, started.getPackage());
        assertTrue(logged("DeepLinkActionReport launch_success trace=t1"));
        assertTrue(logged("StatTracer event=4002011"));
    }

    @Test
    public void directLauncherFallsBackOrFails() throws Exception {
        installApp(app);
        // No launch_url but h5_fallback 1: the app's launcher activity is started instead.
        assertEquals(3, run(new DirectLauncherNode(click(app, ",'h5_fallback':1"))));
        assertEquals(PKG + ".Main", nextStarted().getComponent().getClassName());
        assertTrue(logged("StatTracer event=4002022"));

        String unhandled = ",'launch_url':'other://open'";
        assertEquals(2, run(new DirectLauncherNode(click(app, unhandled))));
        // jump_next_on_fail 1 turns that failure's code from 2 into 4.
        assertEquals(4, run(new DirectLauncherNode(click(app, unhandled + ",'jump_next_on_fail':1"))));
        assertTrue(logged("DeepLinkActionReport launch_failed trace=t1"));
        assertNull(nextStarted());

        ClickInfo direct = click(app, ",'launch_url':'" + URL + "'");
        // With the landing-page-direct flag set, the node returns 4 yet still starts the deep
        // link.
        direct.setJumpLandingPageDirectly(true);
        assertEquals(4, run(new DirectLauncherNode(direct)));
        assertEquals(URL, nextStarted().getDataString());
    }

    @Test
    public void systemWindowShownFallsBackToTheLandingPage() throws Exception {
        installApp(app);
        // Settings for POS turn on the system-window check and real-click firing, and set the CGI
        // wait threshold to 5000 ms.
        SdkConfig.set(POS, "systemWindowCheck", 1);
        SdkConfig.set(POS, "fireRealClick", 1);
        SdkConfig.set(POS, "systemWindowCGIWaitThreshold", 5000);
        // This faked check result comes back below as launchAppDialogResult 3.
        SystemWindowChecker.setDeviceResult(3);
        String fallbackAd = ",'launch_url':'" + URL + "','deeplink_fallback_h5':1";

        ClickInfo c = click(app, fallbackAd);
        c.setClickCallback(new Callback(DEST));
        JSONObject[] openAppResult = new JSONObject[1];
        c.setClickResultCallback(result -> openAppResult[0] = result);
        // With a system window shown and deeplink_fallback_h5 set, the node returns 5 and takes
        // the host's destination URL as the landing page.
        assertEquals(5, run(new DirectLauncherNode(c)));
        assertEquals(DEST, c.getLandingPageUrl());
        assertTrue(c.isFallbackToH5() && c.isSystemWindowShown() && c.isRealClickFired());
        assertEquals(3, openAppResult[0].getInt("launchAppDialogResult"));
        assertTrue(logged("StatTracer event=4002038"));

        c = click(app, fallbackAd);
        c.setClickCallback(new Callback(DEST));
        // A reward landing URL set on the click takes the place of the host's URL.
        c.setRewardLandingPageUrl("https://ad.example/reward");
        assertEquals(5, run(new DirectLauncherNode(c)));
        assertEquals("https://ad.example/reward", c.getLandingPageUrl());

        // With a 50 ms wait and no URL from the host, the node returns 1, sets no landing page and
        // logs event 4002040.
        SdkConfig.set(POS, "systemWindowCGIWaitThreshold", 50);
        c = click(app, fallbackAd);
        c.setClickCallback(new Callback(null));
        assertEquals(1, run(new DirectLauncherNode(c)));
        assertNull(c.getLandingPageUrl());
        assertTrue(logged("StatTracer event=4002040"));
    }

    @Test
    public void routerFlowWaitsForTheRouterThenRetriesThroughIt() throws Exception {
        installApp(app);
        // With a router class set, DirectLauncherNode starts RouterActivity and blocks the click
        // thread until the router is created.
        GlobalSetting.setLandingPageRouterClass(RouterActivity.class);
        DirectLauncherNode node = new DirectLauncherNode(click(app, ",'launch_url':'" + URL + "'"));
        AtomicInteger code = new AtomicInteger(-1);
        // jump runs on its own thread because it blocks; the test thread must stay free to create
        // the router.
        Thread clickThread = new Thread(() -> node.jump(code::set));
        clickThread.start();
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s until the click thread parks; WAITING shows that it is blocked
        // rather than finished.
        while (clickThread.getState() != Thread.State.WAITING && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertEquals(Thread.State.WAITING, clickThread.getState());
        assertEquals(-1, code.get());
        Intent toRouter = nextStarted();
        assertEquals(RouterActivity.class.getName(), toRouter.getComponent().getClassName());

        // Creating the router releases the click thread, which then starts the URL intent for PKG
        // again and returns 3.
        ActivityController<RouterActivity> router = Robolectric.buildActivity(RouterActivity.class, toRouter).create();
        clickThread.join(5000);
        assertEquals(3, code.get());
        Intent retry = nextStarted();
        assertEquals(URL, retry.getDataString());
        assertEquals(PKG, retry.getPackage());
        router.destroy();

        // The router may be created before the click thread gets on past startActivity.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch created = new CountDownLatch(1);
        // Holds the click thread inside startActivity until the router exists. This forces the
        // order in which creation comes first; main-thread starts pass straight through.
        Context slow = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent);
                if (!Looper.getMainLooper().isCurrentThread()) {
                    started.countDown();
                    try {
                        created.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        DirectLauncherNode late = new DirectLauncherNode(click(slow, ",'launch_url':'" + URL + "'"));
        AtomicInteger lateCode = new AtomicInteger(-1);
        Thread lateThread = new Thread(() -> late.jump(lateCode::set));
        // A daemon thread, so one left blocked can't keep the test JVM alive.
        lateThread.setDaemon(true);
        lateThread.start();
        // Waits until the router intent has been started before it is popped.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        router = Robolectric.buildActivity(RouterActivity.class, nextStarted()).create();
        created.countDown();
        lateThread.join(5000);
        assertEquals(3, lateCode.get());
        router.destroy();
    }
}
