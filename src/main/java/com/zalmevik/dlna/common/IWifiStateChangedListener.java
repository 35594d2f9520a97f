package com.zalmevik.dlna.common;

/**
 * The listener to listing the Wifi state changed event.
 * 
 *
 */
public interface IWifiStateChangedListener {
    /**
     * Callbacks from the wifi state manager to a registered listener.
     */
    public void onWifiDisconnected();

    public void onWifiConnected();
    
    public void onWifiReconnected();

    public void notifyNoConnection();
}
