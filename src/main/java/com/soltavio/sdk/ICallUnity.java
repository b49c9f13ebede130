package com.soltavio.sdk;

/**
 * Receives a channel's results for Unity.
 */
public interface ICallUnity {
    void callUnity(int callingType, int errorCode, String info);
}
