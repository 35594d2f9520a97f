/*
 * Turns gestures classified by MousePanel into remote commands sent through RemoteActivity, with
 * separate buttons for Return, Home and Menu. Each panel event passes through processMouseEvent,
 * which updates the previous point (x1, y1) and, by gesture type, calls cursor, drag or scroll or
 * sends a key directly. Those three methods share x2/y2 and time1, so a command goes out at most
 * once per timegap and motion made in between adds up. Relative motion is encoded as REL_ followed
 * by three four-digit hex fields.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.common.remoteKeyCode;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;


public class MouseControlFragment extends Fragment {

	private MousePanel mousePanel;

	private Button btn_return;

	private Button btn_home;

	private Button btn_menu;
	/**
	 * True once a drag has sent MOUSEDOWN, so it is sent only once per drag.
	 */
	private boolean dragdwon = false;
	/**
	 * Minimum milliseconds between sent move, drag or scroll commands.
	 */
	private int timegap = 150;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_return:
				RemoteActivity.sendKey(remoteKeyCode.KEYCODE_RETURN);
				break;
			case R.id.btn_home:
				RemoteActivity.sendKey(remoteKeyCode.KEYCODE_HOME);
				break;
			case R.id.btn_menu:
				RemoteActivity.sendKey(remoteKeyCode.KEYCODE_MENU);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.remote_mouse, container, false);
		findViews(view);
		setonclickListeners();
		mousePanel.setOnMouseListener(mouseListener);
		return view;
	}

	private OnMouseListener mouseListener = new OnMouseListener() {

		@Override
		public void onEvent(int type, EnhanceMotionEvent enhanceEvent) {
			processMouseEvent(type, enhanceEvent);
			
		}

	};

	private void findViews(View view) {
		mousePanel = (MousePanel) view.findViewById(R.id.mouse_panel);
		btn_home = (Button) view.findViewById(R.id.btn_home);
		btn_menu = (Button) view.findViewById(R.id.btn_menu);
		btn_return = (Button) view.findViewById(R.id.btn_return);
	}

	private void setonclickListeners() {
		btn_home.setOnClickListener(onClickListener);
		btn_menu.setOnClickListener(onClickListener);
		btn_return.setOnClickListener(onClickListener);
	}

	int MODE_NONE = -1;
	int MODE_DRAG = 0;
	/**
	 * MODE_DRAG while a drag is in progress; cleared when the touch ends.
	 */
	int operMode = MODE_NONE;

	private float x1 = 0;

	private float y1 = 0;

	private float x2 = 0;

	private float y2 = 0;

	private long time1 = System.currentTimeMillis();

	private long time2 = time1;

	private void processMouseEvent(int type, EnhanceMotionEvent enhanceEvent) {
		
		// A new touch sets the reference point that deltas are measured from.
		if (enhanceEvent.event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = enhanceEvent.event.getX();
			y1 = enhanceEvent.event.getY();
		}

		if (enhanceEvent.event.getAction() == MotionEvent.ACTION_DOWN
				|| enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE) {

		} else {
			// On any action other than down or move, the reference moves to the last sampled
			// point.
			x1 = x2;
			y1 = y2;
		}

		// A drag ends on the first event that is neither down nor move, which sends a button
		// release to the TV.
		if (operMode == MODE_DRAG && (enhanceEvent.event.getAction() != MotionEvent.ACTION_DOWN && enhanceEvent.event.getAction() != MotionEvent.ACTION_MOVE)) {
			
			operMode = MODE_NONE;
			dragdwon = false;
			RemoteActivity.sendKeyDirect(remoteKeyCode.KEYCODE_MOUSEUP);
			Log.d("test", "drag just up");
		}

		switch (type) {
		case MousePanel.TYPE_MOVE:
			Log.d("test", "move");
			cursor(enhanceEvent);
			break;

		case MousePanel.TYPE_CLICK:
			Log.d("test", "click");
			// A tap is sent as a button press and a release, back to back.
			RemoteActivity.sendKeyDirect(remoteKeyCode.KEYCODE_MOUSEDOWN);
			RemoteActivity.sendKeyDirect(remoteKeyCode.KEYCODE_MOUSEUP);
			break;

		case MousePanel.TYPE_SCROLL_UP:
			scroll(enhanceEvent);
			Log.d("test", "shangjuan");
			break;

		case MousePanel.TYPE_SCROLL_DOWN:
			Log.d("test", "xiajuan");
			scroll(enhanceEvent);
			break;
		// Horizontal scrolls are sent as left and right arrow keys, not as scroll deltas.
		case MousePanel.TYPE_SCROLL_LEFT:
			RemoteActivity.sendKey(remoteKeyCode.KEYCODE_LEFT);
			Log.d("test", "shuipingzuojuan");
			break;

		case MousePanel.TYPE_SCROLL_RIGHT:
			Log.d("test", "shuipingyoujuan");
			RemoteActivity.sendKey(remoteKeyCode.KEYCODE_RIGHT);
			
			break;

		case MousePanel.TYPE_ZOOM_OUT:
			Log.d("test", "zoom out");
			RemoteActivity.sendKey(remoteKeyCode.KEYCODE_ZOOMOUT);

			break;

		case MousePanel.TYPE_ZOOM_IN:
			Log.d("test", "zoom in");
			RemoteActivity.sendKey(remoteKeyCode.KEYCODE_ZOOMIN);

			break;

		case MousePanel.TYPE_DRAG:
			Log.d("test", "drag");

			if (operMode != MODE_DRAG) {

				operMode = MODE_DRAG;
			}
			// On a move event drag runs twice. The second call sends only if more than timegap has
			// passed since the first one sent, so normally one command goes out.
			drag(enhanceEvent);

			if (enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE) {
				drag(enhanceEvent);
				Log.d("test", "drag in move status");
			}

			if (enhanceEvent.event.getAction() == MotionEvent.ACTION_DOWN) {

			}

			break;

		}

	}

	private void cursor(EnhanceMotionEvent enhanceEvent) {
		if (enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE) {
			x2 = enhanceEvent.event.getX();
			y2 = enhanceEvent.event.getY();

			time2 = System.currentTimeMillis();
			// Cursor motion is scaled by 3: 4 px to the right gives dx 12, sent as
			// REL_000c_0000_0000.
			int dx = (int) ((x2 - x1)*3);
			int dy = (int) ((y2 - y1)*3);

			// Between sends x1/y1 stay put, so motion made within 150 ms is added into the next
			// command.
			if ((time2 - time1) > timegap) {

				time1 = time2;
				RemoteActivity.sendKey( MouseMoveparameter(dx, dy));
				x1 = x2;
				y1 = y2;
			}
		}
		
	}

	private void drag(EnhanceMotionEvent enhanceEvent) {

		if (enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE) {
			x2 = enhanceEvent.event.getX();
			y2 = enhanceEvent.event.getY();

			time2 = System.currentTimeMillis();
			// Drag deltas are not scaled, and each one is sent with sendKeyDirect after a single
			// MOUSEDOWN.
			int dx = (int) ((x2 - x1));
			int dy = (int) ((y2 - y1));

			Log.d("test", "prepare send out drag data");

			if ((time2 - time1) > timegap) {

				time1 = time2;
				if (!dragdwon) {
					RemoteActivity.sendKey(remoteKeyCode.KEYCODE_MOUSEDOWN);
					dragdwon = true;
				}
				RemoteActivity.sendKeyDirect(MouseMoveparameter(dx, dy));
				Log.d("test", "finish send out drag data");
				x1 = x2;
				y1 = y2;
			}

		}

	}

	private void scroll(EnhanceMotionEvent enhanceEvent) {
		if (enhanceEvent.event.getAction() == MotionEvent.ACTION_MOVE) {
			x2 = enhanceEvent.event.getX();
			y2 = enhanceEvent.event.getY();

			time2 = System.currentTimeMillis();

			int dy = (int) ((y2 - y1));

			if ((time2 - time1) > timegap) {

				// time1 advances even when dy is 0, but the reference point moves only when a
				// scroll is sent.
				time1 = time2;
				if (dy != 0) {

					RemoteActivity.sendKey(MouseScrollparameter(dy));
					x1 = x2;
					y1 = y2;
				}
			}
		}

	}

	/**
	 * Builds REL_dx_dy_0000. Non-negative values are hex padded to four digits, and negatives are
	 * 65536 minus the magnitude, the 16-bit two's complement: dx 10 and dy -3 give
	 * REL_000a_fffd_0000.
	 */
	private String MouseMoveparameter(int dx, int dy) {
		// 如果dx、dy都不小于0
		String result = null;
		if (dx >= 0 && dy >= 0) {
			result = "REL_" + ToMouseMoveParameter(Integer.toHexString(Math.abs(dx)).toString()) + "_"
					+ ToMouseMoveParameter(Integer.toHexString(Math.abs(dy)).toString()) + "_0000";
		}
		// 如果dx为负数dy为0或正数
		else if (dx < 0 && dy >= 0) {

			result = "REL_" + Integer.toHexString((65536 - Math.abs(dx))).toString() + "_" + ToMouseMoveParameter(Integer.toHexString(Math.abs(dy)).toString()) + "_0000";
		} else if (dx < 0 && dy < 0) {

			result = "REL_" + Integer.toHexString((65536 - Math.abs(dx))).toString() + "_" + Integer.toHexString((65536 - Math.abs(dy))).toString() + "_0000";
		} else if (dx >= 0 && dy < 0) {

			result = "REL_" + ToMouseMoveParameter(Integer.toHexString(Math.abs(dx)).toString()) + "_" + Integer.toHexString((65536 - Math.abs(dy))).toString() + "_0000";
		}

		return result;

	}

	/**
	 * A positive dy is written as 65536-dy in hex, e.g. 5 gives fffb. A negative dy is written as
	 * its magnitude in hex, padded to four digits, e.g. -20 gives 0014. A dy of 0 gives null.
	 */
	private String MouseScrollparameter(int dy) {
		String result = null;
		if (dy > 0) {
			result = "REL_0000_0000_" + Integer.toHexString((65536 - Math.abs(dy))).toString();
		} else if (dy < 0) {
			result = "REL_0000_0000_" + ToMouseMoveParameter(Integer.toHexString(Math.abs(dy)));
		}
		return result;
	}

	// Left-pads a hex value with zeros to four digits
	private String ToMouseMoveParameter(String parameter) {

		// Values that already have four or more digits are returned unchanged.
		if (parameter.length() == 1) {
			parameter = "000" + parameter;
		} else if (parameter.length() == 2) {
			parameter = "00" + parameter;
		} else if (parameter.length() == 3) {
			parameter = "0" + parameter;
		}
		return parameter;
	}

}
