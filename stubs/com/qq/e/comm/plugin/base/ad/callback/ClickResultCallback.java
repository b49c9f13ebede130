// Stand-in for the ad SDK's click result callback (com.qq.e): implemented by the host.
package com.qq.e.comm.plugin.base.ad.callback;

import org.json.JSONObject;

public interface ClickResultCallback {
    void onResult(JSONObject result);
}
