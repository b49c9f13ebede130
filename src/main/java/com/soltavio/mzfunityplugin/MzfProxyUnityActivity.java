/*
 * Unity activity that passes the game's calls to a channel SDK and sends the SDK's results back to
 * the game. onCreate builds the SDK through the factory, registers this activity as its callback
 * target and forwards creation. The lifecycle callbacks are passed on after the superclass handles
 * them, while back presses go to the SDK's appExit without calling super. The mzf* methods parse
 * JSON strings from the game into order, role or ad data for the SDK, and callUnity delivers
 * results only after setUnityMzfCall has named the receiving game object.
 */
package com.soltavio.mzfunityplugin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.soltavio.creator.MzfSimpleFactory;
import com.soltavio.entity.OrderInfo;
import com.soltavio.entity.RoleInfo;
import com.soltavio.sdk.ICallUnity;
import com.soltavio.sdk.IMzfUnionSdk;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MzfProxyUnityActivity extends UnityPlayerActivity implements ICallUnity {
    /**
     * Assigned only in onCreate and used by every other method, so those methods rely on onCreate
     * having run first.
     */
    private IMzfUnionSdk sdkInstance;
    /**
     * Name of the Unity object that receives results; callUnity drops messages while it is null.
     */
    private String UNITY_GAME_OBJECT = null;
    private final String SEPARATOR = "_|Il_&";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to the QK_UNION class name, so this activity always creates that channel
        // implementation.
        sdkInstance = MzfSimpleFactory.createIns(MzfSimpleFactory.QK_UNION);
        sdkInstance.addUnityCall(this);
        sdkInstance.onCreate(this, savedInstanceState);
    }

    public void mzfInit(final String data) {
        // Init and login are posted with runOnUiThread, so they run on the UI thread whatever
        // thread the game calls from; logout below runs directly on the calling thread.
        runOnUiThread(() -> sdkInstance.init(this, data));
    }

    public void mzfLogin() {
        runOnUiThread(() -> sdkInstance.login(this));
    }

    public void mzfLogout() {
        sdkInstance.logout(this);
    }

    public void mzfReportRole(String data) {
        try {
            // Malformed JSON is only logged, so the game gets no callback for a failed report.
            JSONObject jobj = new JSONObject(data);
            RoleInfo info = RoleInfo.fromJson(jobj);
            sdkInstance.reportRole(this, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // order_info, game_info
    public void mzfPay(String data) {
        // Expects {"order_info":{...},"game_info":{...}}; if either part or a required key is
        // missing, the stack trace is printed and pay is never called.
        try {
            JSONObject jobj = new JSONObject(data);
            JSONObject order_info = jobj.getJSONObject("order_info");
            OrderInfo odr = OrderInfo.formJson(order_info);
            JSONObject game_info = jobj.getJSONObject("game_info");
            RoleInfo role = RoleInfo.fromJson(game_info);
            sdkInstance.pay(this, odr, role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void mzfShowAd(String data) {
        try {
            JSONObject jobj = new JSONObject(data);
            int adType = jobj.getInt("type");
            // ad_info arrives URL-encoded, e.g. "%7B%7D" becomes "{}", and is decoded before the
            // ad code parses it; the one-argument decode uses the platform default charset.
            String adinfo = URLDecoder.decode(jobj.getString("ad_info"));
            sdkInstance.showAd(this, adType, adinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUnityMzfCall(String unity_game_object) {
        // A later call replaces the receiver for all later results.
        UNITY_GAME_OBJECT = unity_game_object;
    }

    public void callMzf(String info) {
        try {
            // Expects {"func_type":n,"info":"..."} and hands n and the info text to the SDK's
            // callFunc.
            JSONObject jobj = new JSONObject(info);
            int func_type = jobj.getInt("func_type");
            String data = jobj.getString("info");
            sdkInstance.callFunc(this, func_type, data);
            Log.i(SdkConstants.TAG, "call mzf" + func_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callUnity(int callingType, int errorCode, String info) {
        // With no receiver name there is nowhere to send the message, so the result is logged as
        // an error and discarded.
        if (UNITY_GAME_OBJECT == null) {
            Log.e(SdkConstants.TAG, "未设置监听！！");
            return;
        }
        // Message is type, code and info joined by SEPARATOR, e.g. 3, 0 and "ok" give
        // "3_|Il_&0_|Il_&ok"; info must not contain the separator to keep a three-part split.
        StringBuilder builder = new StringBuilder();
        builder.append(callingType).append(SEPARATOR).append(errorCode);
        // Null or empty info becomes "no msg" so the third field is never blank, e.g. 0, 0 and
        // null give "0_|Il_&0_|Il_&no msg".
        if (info == null || info.length() == 0) {
            builder.append(SEPARATOR).append("no msg");
        } else {
            builder.append(SEPARATOR).append(info);
        }
        // Invokes the receiver's onMzfSdkCallback method with the joined string.
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "onMzfSdkCallback", builder.toString());
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so leaving the activity on back is left to the SDK's appExit.
        sdkInstance.appExit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkInstance.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInstance.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkInstance.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkInstance.onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkInstance.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkInstance.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkInstance.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkInstance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkInstance.onRequestPermissionsResult(
                this, requestCode, permissions, grantResults);
    }
}
