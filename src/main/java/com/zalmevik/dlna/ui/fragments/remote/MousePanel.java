/*
 * Keeps per-gesture state in fields that ACTION_DOWN resets, and decides from distance and time
 * which gesture a touch is. Every decision goes out through send, which wraps the event for the
 * listener. Thresholds come from XML attributes with defaults: a 200 ms tap window, a 500 ms hold
 * before a drag, and a swamp radius of 10. Once a second finger lands, the rest of the gesture is
 * treated as two-finger until the next first touch.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalmevik.dlna.R;

/**
 * The touchpad. It turns touches into the gesture types of OnMouseListener: one finger moves
 * (0), taps (2), or, held still for dragStartTime first, drags (9); two fingers scroll up or down
 * (3/4), left or right (5/6), or pinch to zoom out or in (7/8).
 */
public class MousePanel extends View {

	static final int TYPE_MOVE = 0;
	static final int TYPE_CLICK = 2;
	static final int TYPE_SCROLL_UP = 3;
	static final int TYPE_SCROLL_DOWN = 4;
	static final int TYPE_SCROLL_LEFT = 5;
	static final int TYPE_SCROLL_RIGHT = 6;
	static final int TYPE_ZOOM_OUT = 7;
	static final int TYPE_ZOOM_IN = 8;
	static final int TYPE_DRAG = 9;

	private OnMouseListener mListener;
	private int clickStartTime;
	private int dragStartTime;
	private boolean horizontally;
	private boolean vertically;
	/**
	 * Distance a finger must travel before it counts as moving; four times this is the pinch
	 * threshold.
	 */
	private float swamp;

	private float downX, downY, lastX, lastY;
	private long downTime;
	private boolean moved, dragging, twoFingers, zoomed;
	private float startSpan;

	public MousePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MousePanel);
		clickStartTime = a.getInt(R.styleable.MousePanel_clickStartTime, 200);
		dragStartTime = a.getInt(R.styleable.MousePanel_dragStartTime, 500);
		horizontally = a.getBoolean(R.styleable.MousePanel_horizontally, true);
		vertically = a.getBoolean(R.styleable.MousePanel_vertically, true);
		swamp = a.getDimension(R.styleable.MousePanel_swamp, 10);
		a.recycle();
	}

	public void setOnMouseListener(OnMouseListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			downTime = event.getEventTime();
			moved = dragging = twoFingers = zoomed = false;
			// Every gesture starts with a move at the touch point, before anything else is known
			// about it.
			send(TYPE_MOVE, event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Stays true until the next ACTION_DOWN, so one-finger moves after a finger lifts are
			// ignored.
			twoFingers = true;
			startSpan = span(event);
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (twoFingers && event.getPointerCount() > 1) {
				twoFingerMove(event);
			} else if (!twoFingers) {
				// Decided once, when the finger first leaves the swamp. With swamp 10, a point at
				// (6,8) from the start is exactly 10 away and doesn't count, while (6,9) does. If
				// that happens 600 ms after the press with dragStartTime 500, every later move is
				// a drag.
				if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > swamp) {
					moved = true;
					dragging = event.getEventTime() - downTime >= dragStartTime;
				}
				if (moved) {
					send(dragging ? TYPE_DRAG : TYPE_MOVE, event);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap needs one finger that never left the swamp and a press no longer than
			// clickStartTime; held still for 300 ms with the default 200, the touch is sent as a
			// move.
			if (!twoFingers && !moved && event.getEventTime() - downTime <= clickStartTime) {
				send(TYPE_CLICK, event);
			} else {
				// Sent as a move, which ends a drag without starting another.
				send(TYPE_MOVE, event);
			}
			break;
		default:
			break;
		}
		// The view always claims the touch, so it keeps getting the whole gesture.
		return true;
	}

	private void twoFingerMove(MotionEvent event) {
		float dx = event.getX() - lastX;
		float dy = event.getY() - lastY;
		float spanChange = span(event) - startSpan;
		// One zoom per gesture, checked before scrolling, and scrolling stops after it. Example:
		// with swamp 10, a finger gap going from 20 to 140 changes by 120, which is past 40, so it
		// zooms in.
		if (!zoomed && Math.abs(spanChange) > swamp * 4) {
			zoomed = true;
			send(spanChange < 0 ? TYPE_ZOOM_OUT : TYPE_ZOOM_IN, event);
		} else if (!zoomed) {
			// The axis that moved more since the last scroll wins, and ties go vertical; if the
			// winning axis is switched off, nothing is sent.
			boolean vertical = Math.abs(dy) >= Math.abs(dx);
			if (vertical && vertically && Math.abs(dy) > swamp) {
				send(dy < 0 ? TYPE_SCROLL_UP : TYPE_SCROLL_DOWN, event);
				// Only the axis that fired resets its baseline, so each further swamp of travel
				// sends another step.
				lastY = event.getY();
			} else if (!vertical && horizontally && Math.abs(dx) > swamp) {
				send(dx < 0 ? TYPE_SCROLL_LEFT : TYPE_SCROLL_RIGHT, event);
				lastX = event.getX();
			}
		}
	}

	private static float span(MotionEvent event) {
		// Callers make sure at least two pointers are down.
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private void send(int type, MotionEvent event) {
		if (mListener != null) {
			mListener.onEvent(type, new EnhanceMotionEvent(event));
		}
	}
}
