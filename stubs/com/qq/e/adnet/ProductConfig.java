// Stand-in for the ad SDK's product switches (com.qq.e): the test-server flags a channel sets.
package com.qq.e.adnet;

public class ProductConfig {
    public static boolean testAdCgiOn = false;
    public static boolean testHippyJsBundleServerOn = false;
    public static boolean testHippyTemplateServerOn = false;
}
