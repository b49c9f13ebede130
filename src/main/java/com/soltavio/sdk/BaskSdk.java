/*
 * Gives every channel a default for each IMzfUnionSdk method except showAd, which stays abstract,
 * so a concrete channel must supply it. Results go to Unity through callUnity. callUnity reads the
 * softly held ICallUnity set by addUnityCall and passes currentChannelType as the middle argument,
 * with a JSON payload from buildJSonInfo. Unsupported calls answer -1, and lifecycle hooks do
 * nothing by default.
 */
package com.soltavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.soltavio.entity.OrderInfo;
import com.soltavio.entity.RoleInfo;
import com.soltavio.mzfunityplugin.SdkConstants;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the channels: answers Unity through mCall, tagged with the channel type. A channel
 * overrides what it offers; the rest does nothing or answers that it is not offered.
 */
public abstract class BaskSdk implements IMzfUnionSdk {
    // MainActivity sets this field by reflection, under this name.
    protected SoftReference<ICallUnity> mCall;

    /**
     * Sent as the second argument of every ICallUnity.callUnity call, so Unity can tell which
     * channel answered.
     */
    protected abstract int currentChannelType();

    @Override
    public void addUnityCall(ICallUnity call) {
        // Held softly: if nothing else keeps the object alive, the garbage collector may clear it
        // under memory pressure, and later results are then dropped.
        mCall = new SoftReference<>(call);
    }

    protected void callUnity(int type, String info) {
        // A null field, meaning addUnityCall was never called, and a cleared reference both take
        // the logging branch, so no result reaches Unity.
        ICallUnity call = mCall == null ? null : mCall.get();
        if (call == null) {
            Log.e(SdkConstants.TAG, "no unity call, dropped: " + type + " " + info);
            return;
        }
        call.callUnity(type, currentChannelType(), info);
    }

    /**
     * Builds {code, msg, data}. org.json's put drops a key given null, so buildJSonInfo(1000,
     * "inited", null) yields {"code":1000,"msg":"inited"} with no data key. A JSONException is
     * only printed, and the keys put so far are returned.
     */
    protected String buildJSonInfo(int code, String msg, String extra) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("code", code);
            jobj.put("msg", msg);
            jobj.put("data", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }

    protected String buildError(int code, String msg) {
        return buildJSonInfo(code, msg, null);
    }

    @Override
    public void init(Activity act, String data) {
        // Default init answers Inited with success code 1000 at once and ignores the data
        // argument.
        callUnity(SdkConstants.MzfSdkFUncType.Inited, buildJSonInfo(1000, "inited", null));
    }

    @Override
    public void login(Activity act) {
        // Calls a channel doesn't offer still answer Unity, with code -1, so Unity's side never
        // waits for a reply.
        callUnity(SdkConstants.MzfSdkFUncType.Logined, buildError(-1, "no account on this channel"));
    }

    @Override
    public void logout(Activity act) {
        callUnity(SdkConstants.MzfSdkFUncType.Logout, buildError(-1, "no account on this channel"));
    }

    @Override
    public void pay(Activity act, OrderInfo order, RoleInfo role) {
        callUnity(SdkConstants.MzfSdkFUncType.Payed, buildError(-1, "no payment on this channel"));
    }

    @Override
    public void reportRole(Activity act, RoleInfo role) {
        // role's fields are read, so role must not be null.
        Log.i(SdkConstants.TAG, "reportRole " + role.gameRoleID + " " + role.roleName);
    }

    @Override
    public void callFunc(Activity act, int funcType, String data) {
        Log.i(SdkConstants.TAG, "callFunc " + funcType + " " + data);
    }

    @Override
    public void appExit(Activity act) {
        callUnity(SdkConstants.MzfSdkFUncType.AppExit, buildJSonInfo(1000, "exit", null));
        // The exit answer is sent before the activity is finished.
        act.finish();
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onRestart(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
    }
}
