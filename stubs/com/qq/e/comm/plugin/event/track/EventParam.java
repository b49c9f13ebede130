// Stand-in for the ad SDK's event parameter (com.qq.e): one key and value.
package com.qq.e.comm.plugin.event.track;

public class EventParam {
    private final String key;
    private final String value;

    private EventParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static EventParam of(String key, String value) {
        return new EventParam(key, value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
