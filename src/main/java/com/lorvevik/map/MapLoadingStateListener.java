package com.lorvevik.map;

/**
 * Reports whether the map finished loading or failed, with a code and message.
 */
public interface MapLoadingStateListener {

    void onLoadingComplete();

    void onFailed(int code,String message);
}
