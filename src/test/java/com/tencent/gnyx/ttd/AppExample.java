/*
 * Runs the app from launch to Unity calls so the output can be read, not checked. JumpActivity's
 * started intent builds MainActivity, which then gets personal-ad calls and a reward ad.
 * MzfProxyUnityActivity gets init, a reward ad and a back press. Nothing is asserted.
 */
package com.tencent.gnyx.ttd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soltavio.mzfunityplugin.MzfProxyUnityActivity;
import com.soltavio.plugin.channel.JumpActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the launcher and Unity's part: starts the app, then calls what Unity calls. Every log line,
 * UnitySendMessage among them, goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(JumpActivity.class, new Intent(Intent.ACTION_MAIN)).create();
        // The intent JumpActivity started is used to build MainActivity, as a real launch would
        // be.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        game.setUnityMzfCall("GameRoot");
        // Stores the personal-ad state "1", then has it read back to Unity.
        game.callMzf("{\"func_type\":40963,\"info\":\"1\"}");
        game.callMzf("{\"func_type\":40962,\"info\":\"\"}");
        String adInfo = MainActivityTest.AD_INFO;
        game.mzfShowAd("{\"type\":1,\"ad_info\":" + org.json.JSONObject.quote(adInfo) + "}");

        MzfProxyUnityActivity plugin = Robolectric.buildActivity(MzfProxyUnityActivity.class).setup().get();
        plugin.setUnityMzfCall("PluginRoot");
        plugin.mzfInit("{}");
        // The plugin takes ad_info URL-encoded, while MainActivity took it JSON-quoted.
        plugin.mzfShowAd("{\"type\":1,\"ad_info\":\"" + URLEncoder.encode(adInfo, "UTF-8") + "\"}");
        // The back press answers Unity with the exit message and finishes the plugin.
        plugin.onBackPressed();
    }
}
