/*
 * Passes the click's ad id and trace id to the click callback with code 4, unless the click is on
 * a splash slot that neither asks for a CGI report nor uses price_mode 2. In that case it does
 * nothing. Every path returns 4.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import com.qq.e.comm.plugin.base.ad.AdSlotType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.callback.ClickCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;

import org.json.JSONException;
import org.json.JSONObject;

public class CGINode extends AbsJumpNode {
    public CGINode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public void jump(JumpCallback callback) {
        super.jump(callback);
    }

    @Override
    public int doJump(JumpCallback callback) {
        // All three conditions must hold for the skip. For example, a splash click with price_mode
        // 1 and shouldReportCgi false returns 4 without calling the callback, while the same click
        // with price_mode 2 reaches the callback.
        if (!clickInfo.shouldReportCgi() && clickInfo.getAdJson().optInt("price_mode") != 2
                && clickInfo.getSlotInfo().slotType == AdSlotType.SPLASH) {
            return 4;
        }
        ClickCallback clickCallBack = clickInfo.getClickCallback();
        if (clickCallBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("aid", clickInfo.getAdId());
                jsonObject.putOpt("traceid", clickInfo.getTraceId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            clickCallBack.onCallback(4, jsonObject);
        }

        return 4;
    }

    @Override
    protected boolean isApplicable() {
        return true;
    }
}
