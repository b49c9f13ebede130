/*
 * Checks MzfProxyUnityActivity's Unity bridge through the log lines that MainActivityTest.unity
 * reads, each one being type, separator, channel 3, separator, then payload. init and showAd
 * succeed with code 1000, and a back press answers type 5 and finishes. pay is refused with -1,
 * and a message is sent only once a Unity object is set.
 */
package com.soltavio.mzfunityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tencent.gnyx.ttd.MainActivityTest.SEP;
import static com.tencent.gnyx.ttd.MainActivityTest.unity;

import com.soltavio.entity.RoleInfo;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MzfProxyUnityActivityTest {
    /**
     * A complete order; one test removes count to show that an incomplete order gets no answer.
     */
    static final String ORDER = "{\"goodsID\":\"g1\",\"goodsName\":\"gem\",\"cpOrderID\":\"o1\",\"count\":1,"
            + "\"amount\":6,\"price\":6,\"goodsDesc\":\"d\",\"extrasParams\":\"e\",\"callbackUrl\":\"c\"}";
    private final MzfProxyUnityActivity act = Robolectric.buildActivity(MzfProxyUnityActivity.class).setup().get();

    @Test
    public void callsReachChannelAndAnswerUnity() throws Exception {
        act.setUnityMzfCall("GameRoot");
        act.mzfInit("{}");
        // Type 0 answers init, and 3 is the channel type in the middle slot.
        assertTrue(unity().startsWith("0" + SEP + "3" + SEP + "{\"code\":1000"));
        String adInfo = "{\"gdt_app_id\":\"1101\",\"ad_unit_id\":\"9001\",\"LoginType\":\"2\",\"LoginAppId\":\"\","
                + "\"LoginOpenid\":\"\",\"FlowSourceId\":\"\",\"GdtUid\":\"\",\"channelInt\":3,\"Uin\":\"\"}";
        // Here ad_info is a URL-encoded string, unlike MainActivityTest, which passes it as a
        // JSON-quoted string.
        act.mzfShowAd("{\"type\":1,\"ad_info\":\"" + URLEncoder.encode(adInfo, "UTF-8") + "\"}");
        assertTrue(unity().startsWith("4" + SEP + "3" + SEP + "{\"code\":1000"));
        // A back press answers type 5 and finishes the activity.
        act.onBackPressed();
        assertTrue(unity().startsWith("5" + SEP + "3" + SEP));
        assertTrue(act.isFinishing());
    }

    @Test
    public void payNeedsWholeOrderAndIsAnsweredUnpaid() {
        act.setUnityMzfCall("GameRoot");
        act.mzfPay("{\"order_info\":" + ORDER.replace("\"count\":1,", "") + ",\"game_info\":{\"roleChannel\":1}}");
        // With no count in the order, no answer reaches Unity at all.
        assertNull(unity());
        act.mzfPay("{\"order_info\":" + ORDER + ",\"game_info\":{\"roleChannel\":1}}");
        assertTrue(unity().startsWith("3" + SEP + "3" + SEP + "{\"code\":-1"));
    }

    @Test
    public void roleInfoDefaultsAndRequiresChannel() throws Exception {
        RoleInfo role = RoleInfo.fromJson(new JSONObject("{\"roleChannel\":7,\"roleName\":\"r\"}"));
        assertEquals(7, role.roleChannel);
        assertEquals("r", role.roleName);
        assertEquals("", role.serverId);
        // Missing fields get defaults: empty serverId, vipLevel "1" and partyName "default"; only
        // roleChannel is required.
        assertEquals("1", role.vipLevel);
        assertEquals("default", role.partyName);
        try {
            RoleInfo.fromJson(new JSONObject("{\"roleName\":\"r\"}"));
            throw new AssertionError("roleChannel is required");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void callUnityNeedsObjectAndFillsEmptyInfo() {
        // Before setUnityMzfCall nothing is sent, and afterwards a null info goes out as "no msg".
        act.callUnity(1, 3, "x");
        assertNull(unity());
        act.setUnityMzfCall("GameRoot");
        act.callUnity(1, 3, null);
        assertEquals("1" + SEP + "3" + SEP + "no msg", unity());
    }
}
