package com.zalmevik.dlna.common;

import android.app.Activity;

/**
 * The interface which exposes the service to listening to the wifi state.
 * API offers users to add or remove a wifi change listener.
 * 
 *
 */
public interface IWifiStateManager {
    /**
     * Begins watching wifi for the given activity; stopManaging ends it.
     */
    public void startManaging(Activity activity);

    public boolean isWifiRunning();

    public void stopManaging();

    public void addWifiStateChangeListener(IWifiStateChangedListener listener);

    public void removeWifiStateChangeListener(IWifiStateChangedListener listener);

}
