/*
 * Shared log tag and two sets of integer codes: the callback types passed to callUnity as a
 * result's first field, and the channel types a channel reports for itself.
 */
package com.soltavio.mzfunityplugin;

public interface SdkConstants {
    String TAG = "MzfUnion";

    interface MzfSdkFUncType {
        int Inited = 0;       // 初始化
        int Logined = 1;      // 登录返回
        int Logout = 2;       // 退出登录
        int Payed = 3;        // 支付返回和支付取消
        int AD = 4;
        int AppExit = 5;      // 应用退出
        int QkShowPrivace = 6; // 隐私政策弹窗
    }

    interface MzfChannelType {
        int Default = 0;
        int App_Android_Overseas_qk = 1;
        int App_Ios_Overseas_qk = 2;
        int App_Android_qk = 3;
    }
}
