/*
 * Declares the calls a channel takes: the Unity-facing actions (init, login, logout, reportRole,
 * pay, showAd, callFunc, appExit) and the Activity lifecycle and result hooks forwarded to it.
 */
package com.soltavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltavio.entity.OrderInfo;
import com.soltavio.entity.RoleInfo;

/**
 * A channel as MzfProxyUnityActivity drives it.
 */
public interface IMzfUnionSdk {
    /**
     * The other calls report their results through this callback, so it must be registered before
     * they are made; BaskSdk holds it only softly, and the caller keeps its own strong reference.
     */
    void addUnityCall(ICallUnity call);

    void onCreate(Activity act, Bundle savedInstanceState);

    void init(Activity act, String data);

    void login(Activity act);

    void logout(Activity act);

    void reportRole(Activity act, RoleInfo role);

    void pay(Activity act, OrderInfo order, RoleInfo role);

    void showAd(Activity act, int type, String adinfo);

    void callFunc(Activity act, int funcType, String data);

    void appExit(Activity act);

    void onStart(Activity act);

    void onResume(Activity act);

    void onRestart(Activity act);

    void onPause(Activity act);

    void onStop(Activity act);

    void onDestroy(Activity act);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults);
}
