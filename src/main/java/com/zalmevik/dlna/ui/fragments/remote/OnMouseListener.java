/*
 * Called from MousePanel's touch handling once for each gesture it recognises.
 */
package com.zalmevik.dlna.ui.fragments.remote;

/**
 * Receives MousePanel gestures: 0 move, 2 click, 3/4 scroll up/down, 5/6 scroll left/right,
 * 7/8 zoom out/in, 9 drag.
 */
public interface OnMouseListener {
	void onEvent(int type, EnhanceMotionEvent enhanceEvent);
}
