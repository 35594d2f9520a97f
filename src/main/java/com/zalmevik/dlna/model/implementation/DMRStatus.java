/*
 * Holds renderer-side state in static fields shared across the whole process. Every accessor is
 * synchronized on the class, so a reader sees the latest value set. Fields are null or 0 until
 * set, except currentMute, which starts at -1.
 */
package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.model.interfaces.IMedia;

public class DMRStatus {

    private static String status;
    private static int currentVol;
    /**
     * Stays -1 until setCurrentMute is first called.
     */
    private static int currentMute = -1;
    private static IMedia lastPushedMedia;
    private static String DMRID;

    public synchronized static void setDMRID(String dmrid) {
        DMRID = dmrid;
    }

    public synchronized static void setStatus(String statuss) {
        status = statuss;
    }

    public synchronized static String getStatus() {
        return status;
    }

    public synchronized static void setCurrentVol(int vol) {
        currentVol = vol;
    }

    public synchronized static int getVol() {
        return currentVol;
    }

    public synchronized static void setCurrentMute(int mute) {
        currentMute = mute;
    }

    public synchronized static int getCurrentMute() {
        return currentMute;
    }

    public synchronized static IMedia getLastPushedMedia() {
        return lastPushedMedia;
    }

    public synchronized static void setLastPushedMedia(IMedia media) {
        lastPushedMedia = media;
    }

    public synchronized static String getDMRID() {
        return DMRID;
    }

}
