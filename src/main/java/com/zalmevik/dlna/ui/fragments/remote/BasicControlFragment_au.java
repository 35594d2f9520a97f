/*
 * Turns the inflated remote_basic_au layout into a remote-control panel whose buttons send key
 * codes through RemoteActivity's static send methods. onCreateView inflates the layout, looks up
 * every control and then attaches two shared listeners. The click listener dispatches on view id.
 * The touch listener starts a key series while an arrow is held and stops it on release, while the
 * shadow image around OK shows which direction is pressed. A static flag switches the colour-key
 * row against the social TV row. showapps opens a full-window popup that closes through its back
 * button or an upward fling.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.remoteKeyCode_boxv4;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;

public class BasicControlFragment_au extends Fragment {
	private LinearLayout abcd_layout;
	private LinearLayout social_tv_layout;
	private Button btn_LiveTV;
	private Button btn_home;
	private ImageButton imageButtonABCD;
	private ImageButton imageButtonPower;
	private Button btn_a;
	private Button btn_b;
	private Button btn_c;
	private Button btn_d;
	private Button btn_subtitle;
	private Button btn_history;
	private Button btn_teletext;
	private Button btn_apps;

	private Button btn_left_up;
	private Button btn_left_down;
	private Button btn_right_down;
	private Button btn_right_up;
	private Button btn_up;
	private Button btn_down;
	private Button btn_left;
	private Button btn_right;
	private Button btn_ok;
	private GestureDetector mGestureDetector;
	/**
	 * Static, so its value is shared by every instance of this fragment and outlives a recreated
	 * view; 0 means the next toggle shows the colour keys and 1 means it shows the social TV row.
	 */
	private static int ABCD_FLAG = 0;
	private ImageView imageView_shadow;
	/**
	 * One listener for every button, chosen by view id; ids with no case, such as the four arrows,
	 * do nothing on click because their keys are sent by the touch listener.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_live_tv:
				// Sends the key first and only then asks RemoteActivity to switch to its channel
				// view.
				RemoteActivity
						.sendKey(remoteKeyCode_boxv4.KEYCODE_LIVETV);
				RemoteActivity.SwitchToChannel();
				break;
			case R.id.btn_home:
				RemoteActivity
						.sendKey(remoteKeyCode_boxv4.KEYCODE_HOME);
				break;
			case R.id.btn_a:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_A);
				break;
			case R.id.btn_b:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_B);
				break;
			case R.id.btn_c:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_C);
				break;
			case R.id.btn_d:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_D);
				break;
			case R.id.btn_subtitle:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_SUBTITLE);
				break;
			case R.id.btn_teletext:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_TELETEXT);
				break;
			case R.id.btn_history:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HISTORY);
				break;			
			case R.id.imageButton_power:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_POWER);
				break;
			case R.id.imageButton_apps:
				showapps();
				break;
			case R.id.imageButton_abcd:
				// toggle between the colour keys and the social TV row
				if (ABCD_FLAG == 0) {
					imageButtonABCD
							.setBackgroundResource(R.drawable.four_color_selected);
					abcd_layout.setVisibility(View.VISIBLE);
					social_tv_layout.setVisibility(View.GONE);
					ABCD_FLAG = 1;
				} else if (ABCD_FLAG == 1) {
					imageButtonABCD
							.setBackgroundResource(R.drawable.four_color);
					abcd_layout.setVisibility(View.GONE);
					social_tv_layout.setVisibility(View.VISIBLE);
					ABCD_FLAG = 0;
				}
				break;
			case R.id.btn_left_up:
				// This corner button sends no key; it only shows the VoiceFunction string as a
				// short toast.
				Toast.makeText(getActivity(), getResources().getString(R.string.VoiceFunction), Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_right_up:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_SETTING);
				break;
			case R.id.btn_left_down:
				RemoteActivity
						.sendKey(remoteKeyCode_boxv4.KEYCODE_RETURN);
				break;
			case R.id.btn_right_down:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_MENU);
				break;
			case R.id.btn_ok:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_OK);
				break;
			case R.id.btn_apps:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_ALLAPP);
				break;

			}

		}
	};
	/**
	 * Drives the four arrow buttons: press starts a key series and changes the shadow, release or
	 * cancel restores the shadow and stops the series.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setBgPressed(v.getId());
				switch (v.getId()) {
				case R.id.btn_up:

					RemoteActivity.sendKeySeries(
							remoteKeyCode_boxv4.KEYCODE_UP, 0);
					break;
				case R.id.btn_left:
					RemoteActivity
							.sendKeySeries(
									remoteKeyCode_boxv4.KEYCODE_LEFT, 0);

					break;
				case R.id.btn_right:
					RemoteActivity.sendKeySeries(
							remoteKeyCode_boxv4.KEYCODE_RIGHT, 0);
					break;
				case R.id.btn_down:
					RemoteActivity.sendKeySeries(
							remoteKeyCode_boxv4.KEYCODE_DOWN, 0);
					break;
				}

			}

			// CANCEL is handled with UP so a gesture taken over by a parent view still stops the
			// series started on DOWN.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				setBgUnPressed();
				RemoteActivity.stopSendKeySeries();
			}
			// Returning false leaves the event unconsumed, so the button keeps its normal pressed
			// state and click handling; the click listener then finds no case for these ids.
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.remote_basic_au, container, false);
		// Views must be found before the listeners are attached, since both setup methods call
		// through the fields this fills.
		findviews(view);
		setOnTouchListener();
		setOnClickLisenters();
		return view;
	}

	private void findviews(View view) {
		imageButtonABCD = (ImageButton) view
				.findViewById(R.id.imageButton_abcd);
		imageButtonPower = (ImageButton) view
				.findViewById(R.id.imageButton_power);
		imageView_shadow=(ImageView) view .findViewById(R.id.imageView_shadow);
		abcd_layout = (LinearLayout) view.findViewById(R.id.abcd_layout);
		social_tv_layout = (LinearLayout) view
				.findViewById(R.id.social_tv_layout);

		btn_LiveTV = (Button) view.findViewById(R.id.btn_live_tv);
		btn_home = (Button) view.findViewById(R.id.btn_home);

		btn_a = (Button) view.findViewById(R.id.btn_a);
		btn_b = (Button) view.findViewById(R.id.btn_b);

		btn_c = (Button) view.findViewById(R.id.btn_c);
		btn_d = (Button) view.findViewById(R.id.btn_d);
		btn_subtitle = (Button) view.findViewById(R.id.btn_subtitle);
		btn_history = (Button) view.findViewById(R.id.btn_history);
		btn_teletext = (Button) view.findViewById(R.id.btn_teletext);
		btn_apps = (Button) view.findViewById(R.id.btn_apps);

		btn_left_up = (Button) view.findViewById(R.id.btn_left_up);
		btn_left_down = (Button) view.findViewById(R.id.btn_left_down);
		btn_right_down = (Button) view.findViewById(R.id.btn_right_down);
		btn_right_up = (Button) view.findViewById(R.id.btn_right_up);

		btn_up = (Button) view.findViewById(R.id.btn_up);
		btn_down = (Button) view.findViewById(R.id.btn_down);
		btn_left = (Button) view.findViewById(R.id.btn_left);
		btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
	}

	private void setOnClickLisenters() {

		imageButtonABCD.setOnClickListener(onClickListener);
		imageButtonPower.setOnClickListener(onClickListener);
		btn_LiveTV.setOnClickListener(onClickListener);
		btn_home.setOnClickListener(onClickListener);
		btn_a.setOnClickListener(onClickListener);
		btn_b.setOnClickListener(onClickListener);
		btn_c.setOnClickListener(onClickListener);
		btn_d.setOnClickListener(onClickListener);
		btn_subtitle.setOnClickListener(onClickListener);
		btn_teletext.setOnClickListener(onClickListener);
		btn_history.setOnClickListener(onClickListener);
		btn_apps.setOnClickListener(onClickListener);
		btn_left_up.setOnClickListener(onClickListener);
		btn_left_down.setOnClickListener(onClickListener);
		btn_right_down.setOnClickListener(onClickListener);
		btn_right_up.setOnClickListener(onClickListener);
		btn_left.setOnClickListener(onClickListener);
		btn_down.setOnClickListener(onClickListener);
		btn_right.setOnClickListener(onClickListener);
		btn_up.setOnClickListener(onClickListener);
		btn_ok.setOnClickListener(onClickListener);

	}

	private void setOnTouchListener() {
		btn_up.setOnTouchListener(onTouchListener);
		btn_down.setOnTouchListener(onTouchListener);
		btn_right.setOnTouchListener(onTouchListener);
		btn_left.setOnTouchListener(onTouchListener);
	}

	/**
	 * Restores the neutral OK ring after any arrow is released, whatever direction was shown.
	 */
	private void setBgUnPressed() {
		imageView_shadow.setBackgroundResource(R.drawable.ok_bottom);
	}

	/**
	 * Takes a view id; any id other than the four arrows leaves the shadow unchanged.
	 */
	private void setBgPressed(int nRes) {
		switch (nRes) {
		case R.id.btn_up:
			imageView_shadow.setBackgroundResource(R.drawable.ok_shadow_top);
			break;
		case R.id.btn_left:
			imageView_shadow.setBackgroundResource(R.drawable.ok_shadow_left);
			break;
		case R.id.btn_right:
			imageView_shadow.setBackgroundResource(R.drawable.ok_shadow_right);
			break;
		case R.id.btn_down:
			imageView_shadow.setBackgroundResource(R.drawable.ok_shadow_down);
			break;
		default:
			break;
		}
	}
	private PopupWindow apps_popupWindow;
	private ImageButton imageButton_apps_back;
	private ImageButton imageButton_apps_Allapps;
	/**
	 * Each call inflates a fresh popup and replaces apps_popupWindow and the popup button fields,
	 * so they always refer to the latest popup.
	 */
	private void showapps() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_window_apps, null);
		// MATCH_PARENT in both directions makes the popup cover the whole window.
		apps_popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// Focusable lets the popup take key events, such as back, instead of the activity.
		apps_popupWindow.setFocusable(true);
		apps_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		apps_popupWindow.setAnimationStyle(R.style.SlideUpDownAnimation);

		// Anchored on the activity's remote_tab view at the top-left with no offset; together with
		// the full size, the popup covers the screen.
		apps_popupWindow.showAtLocation((View) getActivity().findViewById(R.id.remote_tab),Gravity.TOP | Gravity.LEFT,0,0);
		findpopupViews(view);
		setonpopupClickListener();
		// Closes on ACTION_UP so the popup stays open until the finger lifts; returning false
		// still lets the button show its pressed state.
		imageButton_apps_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					closePopWindow();
				}
				return false;
			}
		});

		// Every touch on the popup goes to mGestureDetector first. The field is read when a touch
		// arrives, so assigning it after this line still works.
		apps_popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		// an upward fling closes the popup
		mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float vx, float vy) {
						// Needs an upward move of at least 50 pixels and an upward velocity beyond
						// 600 pixels per second. For example, from y 400 to y 320 at vy -900 gives
						// 80 and -900, so it closes; the same move at vy -300 does not.
						if (e1.getY() - e2.getY() >= 50 && vy < -600) {
							closePopWindow();
						}
						return super.onFling(e1, e2, vx, vy);
					}
				});
	}

	private void findpopupViews(View view) {
		imageButton_apps_back = (ImageButton) view
				.findViewById(R.id.imageButton_apps_back);
		imageButton_apps_Allapps = (ImageButton) view
				.findViewById(R.id.imageButton_apps_allapps);

	}

	/**
	 * Checks for null and for a showing popup before dismissing, then clears the field, so a
	 * second call from the back button or a fling does nothing.
	 */
	protected void closePopWindow() {
		if (apps_popupWindow != null && apps_popupWindow.isShowing()) {
			apps_popupWindow.dismiss();
			apps_popupWindow = null;
		}
	}

	private void setonpopupClickListener() {
		// The all-apps button reuses the fragment's click listener, so it is handled by view id
		// like the main buttons.
		imageButton_apps_Allapps.setOnClickListener(onClickListener);
	}

}
