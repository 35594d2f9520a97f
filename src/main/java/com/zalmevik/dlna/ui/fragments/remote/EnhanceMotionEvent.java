/*
 * Holds a MotionEvent with public per-axis speed and acceleration fields for callers to fill in.
 * The constructor sets only the event.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.view.MotionEvent;

public class EnhanceMotionEvent {
    /**
     * MotionEvent wrapper
     */
    public EnhanceMotionEvent(MotionEvent event) {
        this.event = event;
    }

    public MotionEvent event;
    public float speed_x;
    public float speed_y;
    public float acceleration_x;
    public float acceleration_y;
}
