// Stand-in for the ad SDK's login type (com.qq.e).
package com.qq.e.comm.constants;

public enum LoginType {
    QQ, WeiXin
}
