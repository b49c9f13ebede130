// Stand-in for the ad SDK's ad request parameters (com.qq.e): holds what the caller sets.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    private LoginType loginType;
    private String loginAppId;
    private String loginOpenid;
    private int flowSourceId;
    private String uin;
    private String uid;
    private Map<String, Object> passThroughInfo;

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public void setFlowSourceId(int flowSourceId) {
        this.flowSourceId = flowSourceId;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPassThroughInfo(Map<String, Object> passThroughInfo) {
        this.passThroughInfo = passThroughInfo;
    }

    @Override
    public String toString() {
        return "LoadAdParams{loginType=" + loginType + ", loginAppId=" + loginAppId
                + ", loginOpenid=" + loginOpenid + ", flowSourceId=" + flowSourceId + ", uin=" + uin
                + ", uid=" + uid + ", passThroughInfo=" + passThroughInfo + "}";
    }
}
