// Stand-in for the ad SDK's stat record (com.qq.e): a JSON object of the stat's fields.
package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.plugin.util.JsonUtil;

import org.json.JSONObject;

public class BaseStat {
    private final JSONObject json = new JSONObject();

    public BaseStat put(String key, Object value) {
        JsonUtil.put(json, key, value);
        return this;
    }

    public void setCostTime(long costTime) {
        put("cost_time", costTime);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
