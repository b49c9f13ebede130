/*
 * Builds a channel SDK implementation by reflection from a fully qualified class name such as one
 * of the two constants, and returns null if loading, instantiating or casting fails, after
 * printing the stack trace.
 */
package com.soltavio.creator;

import com.soltavio.sdk.IMzfUnionSdk;

public class MzfSimpleFactory {
    public final static String QK_OVER_SEAS = "com.soltavio.plugin.channel.QkOverseasChannel";
    public final static String QK_UNION = "com.soltavio.plugin.channel.GDTChannel";

    public static IMzfUnionSdk createIns(String channelCls) {
        try {
            Class<?> cls = Class.forName(channelCls);
            return (IMzfUnionSdk) cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
