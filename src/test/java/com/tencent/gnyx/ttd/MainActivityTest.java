/*
 * Drives MainActivity as Unity would and checks what Unity gets back through the Unity log tag,
 * which unity reads. setUp builds the activity and sets the Unity object, so every test starts
 * able to answer. Tests cover lifecycle forwarding to GCloud, reward-ad errors and debug switches,
 * the personal-ad state, privacy dialogs, saving an image behind a runtime permission, and the
 * versioned DES form of user data.
 */
package com.tencent.gnyx.ttd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.qq.e.adnet.ProductConfig;
import com.soltavio.plugin.channel.GdtAdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Separator between type, channel and payload in each Unity message, e.g. "4" + SEP + "3" +
     * SEP + JSON.
     */
    public static final String SEP = "_|Il_&";
    /**
     * A complete reward-ad request that tests blank or extend to get each error; FlowSourceId 7
     * shows up in the stub log as flowSourceId=7.
     */
    static final String AD_INFO = "{\"gdt_app_id\":\"1101\",\"ad_unit_id\":\"9001\",\"LoginType\":\"1\","
            + "\"LoginAppId\":\"a\",\"LoginOpenid\":\"o\",\"FlowSourceId\":\"7\",\"GdtUid\":\"u\","
            + "\"channelInt\":12,\"Uin\":\"n\"}";
    /**
     * Prefix of the privacy page URL; the URL-encoded encrypted user data follows info=.
     */
    static final String ADOPTOUT = "http://ads.privacy.qq.com/ads/adoptout.html?media_source=YOUR_MEDIA_SOURCE_ID&info=";
    private MainActivity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        act.setUnityMzfCall("GameRoot");
    }

    /** The last message Unity got, or null. */
    public static String unity() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Skips past "onMzfSdkCallback " (17 characters) so the result starts with the type;
            // the loop keeps only the last line.
            last = item.msg.substring(item.msg.indexOf("onMzfSdkCallback ") + 17);
        }
        return last;
    }

    static <T extends View> List<T> views(View v, Class<T> cls, List<T> out) {
        // Pre-order walk: a view comes before its descendants, so view returns the first match in
        // tree order.
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    static <T extends View> T view(Dialog d, Class<T> cls) {
        return views(d.getWindow().getDecorView(), cls, new ArrayList<>()).get(0);
    }

    private void call(int func, String info) {
        // quote turns info into a JSON string literal, escaping any quotes inside it.
        act.callMzf("{\"func_type\":" + func + ",\"info\":" + org.json.JSONObject.quote(info) + "}");
    }

    private void showAd(String adInfo) {
        act.mzfShowAd("{\"type\":1,\"ad_info\":" + org.json.JSONObject.quote(adInfo) + "}");
    }

    @Test
    public void lifecycleReachesGCloud() {
        // Called directly so that the forwarded result lines appear in the GCloud log.
        act.onActivityResult(3, 4, null);
        act.onRequestPermissionsResult(5, new String[0], new int[0]);
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity.I points at the live instance and is cleared on destroy.
        assertSame(running.get(), MainActivity.I);
        running.pause().stop().destroy();
        assertNull(MainActivity.I);
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCloud")) {
            all.append(item.msg).append('\n');
        }
        String log = all.toString();
        // Both lifecycle listeners are registered by class name, and every callback below is
        // forwarded in turn.
        assertTrue(log.contains("addObserverByName com.tencent.gcloud.GCloudAppLifecycleListener"));
        assertTrue(log.contains("addObserverByName com.tencent.grobot.gcloud.GRobotLifecycleListener"));
        for (String s : new String[]{"onCreate " + MainActivity.class.getName(), "onStart", "onResume",
                "onActivityResult 3 4", "onRequestPermissionsResult 5", "onPause", "onStop", "onDestroy"}) {
            assertTrue(s, log.contains(s));
        }
    }

    @Test
    public void callUnityJoinsWithSeparatorOnlyOnceSet() {
        // Empty info goes out as "no msg", with channel 3 in the middle slot.
        act.callUnity(4, 3, "");
        assertEquals("4" + SEP + "3" + SEP + "no msg", unity());
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after setup, so a null result can only come from fresh's own call, made with no
        // Unity object set.
        ShadowLog.clear();
        fresh.callUnity(4, 3, "x");
        assertNull(unity());
    }

    @Test
    public void rewardAdAnswersUnity() {
        showAd(AD_INFO);
        assertTrue(unity(), unity().startsWith("4" + SEP + "3" + SEP + "{\"code\":1000"));
    }

    @Test
    public void rewardAdErrorsAndRequest() {
        // A missing ad_unit_id gives -1001, an empty ad_unit_id gives -1003, and an empty
        // gdt_app_id gives code 2.
        showAd("{\"gdt_app_id\":\"1\"}");
        assertTrue(unity().startsWith("4" + SEP + "3" + SEP + "{\"code\":-1001"));
        showAd(AD_INFO.replace("\"9001\"", "\"\""));
        assertTrue(unity().startsWith("4" + SEP + "3" + SEP + "{\"code\":-1003"));
        showAd(AD_INFO.replace("\"1101\"", "\"\""));
        assertTrue(unity().startsWith("4" + SEP + "3" + SEP + "{\"code\":2"));

        // After personal-ad state "1", a request with debug "1" turns the three test-server
        // switches on and logs a stub line carrying both nord=1 and flowSourceId=7.
        call(40963, "1");
        showAd(AD_INFO.replace("}", ",\"debug\":\"1\"}"));
        assertTrue(ProductConfig.testAdCgiOn && ProductConfig.testHippyJsBundleServerOn
                && ProductConfig.testHippyTemplateServerOn);
        boolean nord = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDTStub")) {
            // |= keeps scanning every line, since the request line need not be the last one.
            nord |= item.msg.contains("nord=1") && item.msg.contains("flowSourceId=7");
        }
        assertTrue(nord);
        // A request without debug turns all three switches off again.
        showAd(AD_INFO);
        assertFalse(ProductConfig.testAdCgiOn || ProductConfig.testHippyJsBundleServerOn
                || ProductConfig.testHippyTemplateServerOn);
    }

    @Test
    public void closeWithoutRewardGivesOne() {
        int[] got = new int[1];
        GdtAdHelper helper = new GdtAdHelper();
        helper.setAdListener((code, msg, extra) -> got[0] = code);
        // Closing before any reward answers the listener with code 1.
        helper.onADClose();
        assertEquals(1, got[0]);
    }

    @Test
    public void personAdStateIsStoredAndAnswered() {
        call(40963, "1");
        call(40962, "");
        // 40963 stores the state, and 40962 echoes it back as both msg and data.
        assertEquals("40962" + SEP + "3" + SEP + "{\"code\":1000,\"msg\":\"1\",\"data\":\"1\"}", unity());
    }

    @Test
    public void privacyPageLoadsAndCloses() {
        call(40961, "openid=42");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page URL is the prefix plus the URL-encoded output of encryptUserData on the info
        // string.
        assertEquals(ADOPTOUT + URLEncoder.encode(act.encryptUserData("openid=42", "YOUR_PRIVACY_KEY", "YOUR_IV_")),
                shadowOf(view(dialog, WebView.class)).getLastLoadedUrl());
        Button ok = view(dialog, Button.class);
        // Only ACTION_UP completes a click, so the dialog stays open after ACTION_DOWN.
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(dialog.isShowing());
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void manageDialogSwitchAndLink() {
        act.showManagePrivace(act, "openid=42", "t");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Switch sw = view(dialog, Switch.class);
        // The switch starts checked. Unchecking stores "1" under personAd in mzf_info, and
        // checking stores "0".
        assertTrue(sw.isChecked());
        sw.setChecked(false);
        assertEquals("1", act.getSharedPreferences("mzf_info", 0).getString("personAd", null));
        sw.setChecked(true);
        assertEquals("0", act.getSharedPreferences("mzf_info", 0).getString("personAd", null));
        // The second TextView opens the privacy page in a new dialog on top of the manage dialog.
        views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>()).get(1).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page != dialog && page.isShowing());
        assertTrue(shadowOf(view(page, WebView.class)).getLastLoadedUrl().startsWith(ADOPTOUT));
    }

    @Test
    public void appPublicityOpensView() {
        call(40964, "");
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // 40964 opens the app publicity page with a VIEW intent.
        assertEquals("https://ad.qq.com/atlas/tool/apppublicity", intent.getDataString());
    }

    @Test
    public void saveImageAsksThenSaves() throws Exception {
        File img = new File(act.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // func 7 first asks for READ_MEDIA_IMAGES and inserts nothing until the permission is
        // granted.
        call(7, "{\"path\":\"" + img.getPath() + "\",\"filename\":\"shot.jpg\"}");
        String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.READ_MEDIA_IMAGES", asked[0]);
        assertTrue(shadowOf(act.getContentResolver()).getInsertStatements().isEmpty());

        // Request code 0x0101 routes the answer to the save; a denial only shows a toast.
        act.onRequestPermissionsResult(0x0101, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("\u8bf7\u5148\u83b7\u53d6\u5e94\u7528\u6388\u6743!", ShadowToast.getTextOfLatestToast());

        // Once granted, the image is inserted into external images under the given filename, a
        // toast is shown and a media-scan broadcast is sent last.
        act.onRequestPermissionsResult(0x0101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowContentResolver.InsertStatement insert = shadowOf(act.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("shot.jpg", insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("\u56fe\u7247\u4fdd\u5b58\u6210\u529f", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void encryptUserDataIsVersionedDes() throws Exception {
        // The output is Base64 of a version byte 1 followed by DES/CBC/PKCS5 ciphertext under the
        // given key and IV; DESKeySpec uses the key's first 8 bytes.
        byte[] all = Base64.decode(act.encryptUserData("openid=42", "YOUR_PRIVACY_KEY", "YOUR_IV_"), Base64.NO_WRAP);
        assertEquals(1, all[0]);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_PRIVACY_KEY".getBytes())),
                new IvParameterSpec("YOUR_IV_".getBytes()));
        assertEquals("openid=42", new String(cipher.doFinal(all, 1, all.length - 1)));
        // Empty input gives null rather than an encrypted empty string.
        assertNull(act.encryptUserData("", "YOUR_PRIVACY_KEY", "YOUR_IV_"));
    }
}
