package com.qq.e.comm.plugin.base.ad.clickcomponent.chain;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * A node of the click chain. jump runs doJump when the node applies and hands its result code to
 * the callback; a node that doesn't apply, or that throws, hands on 2 (click not handled).
 */
public abstract class AbsJumpNode {
    public interface JumpCallback {
        void onJumpResult(int code);
    }

    protected final ClickInfo clickInfo;
    protected final JSONObject ad;
    protected final String posId;

    public AbsJumpNode(ClickInfo clickInfo) {
        this.clickInfo = clickInfo;
        this.ad = clickInfo != null ? clickInfo.getAdJson() : null;
        this.posId = clickInfo != null ? clickInfo.getPosId() : null;
    }

    public void jump(JumpCallback callback) {
        int code = 2;
        try {
            if (isApplicable()) {
                code = doJump(callback);
            }
        } catch (Throwable e) {
            GDTLogger.e(getClass().getSimpleName() + " failed", e);
            code = 2;
        }
        if (callback != null) {
            callback.onJumpResult(code);
        }
    }

    protected abstract boolean isApplicable();

    protected abstract int doJump(JumpCallback callback) throws Throwable;
}
