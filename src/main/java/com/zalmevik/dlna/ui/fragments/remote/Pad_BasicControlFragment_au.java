/*
 * Builds the basic pad remote screen. Button taps become key codes passed to
 * RemoteActivity.sendKey, and held arrow, volume and channel buttons become a repeating series
 * through sendKeySeries. onCreateView inflates the layout, looks up the views, then attaches the
 * touch listener and the shared click listener, whose switch maps each view id to one key code.
 * The digits button opens a full-screen popup whose keypad reuses that same click listener. The
 * popup closes when its back button is released or on an upward fling, both through
 * closePopWindow, which also clears the popup field.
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

public class Pad_BasicControlFragment_au extends Fragment {

	/**
	 * Main pad buttons, filled by findviews during onCreateView; every listener setup that follows
	 * dereferences them, so each id must exist in the inflated layout.
	 */
	private Button btn_Power, btn_a, btn_b, btn_c, btn_d, btn_LiveTV,
			btn_left_up, btn_left_down, btn_right_up, btn_right_down, btn_up,
			btn_down, btn_left, btn_right, btn_ok, btn_Allapps, btn_Home,
			btn_digits, btn_vol_up, btn_vol_down, btn_ch_up, btn_ch_down,
			btn_record, btn_play, btn_pause, btn_stop, btn_fast_forward,
			btn_fast_backward, btn_previous, btn_next, btn_subtitile,
			btn_teletext, btn_history, btn_epg;

	/**
	 * The shadow image and the two layouts are the views whose backgrounds change while an arrow,
	 * volume or channel button is held.
	 */
	private ImageView imageView_shadow;
	private LinearLayout vol_layout, ch_layout;
	/**
	 * Non-null only while a keypad popup created by showdigits has not yet been closed through
	 * closePopWindow.
	 */
	private PopupWindow popupWindow_digits;

	/**
	 * Keypad buttons inside the popup; showdigits reassigns them to the new popup's views each
	 * time it runs.
	 */
	private Button btn__digits_0, btn__digits_1, btn__digits_2, btn__digits_3,
			btn__digits_4, btn__digits_5, btn__digits_6, btn__digits_7,
			btn__digits_8, btn__digits_9, btn__digits_reduce, btn__digits_ok;
	private ImageButton imageButton_digits_back;

	/**
	 * Created in onCreateView and used by the popup's touch interceptor; the popup only opens from
	 * a click after the view exists, so it is set by then.
	 */
	private GestureDetector mGestureDetector;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves both the main pad and the popup keypad, so a single switch on
			// the view id maps each button to its key code; digit ids only arrive while the popup
			// is showing.
			switch (v.getId()) {
			// numbers buttons
			case R.id.btn_digits_1:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_1);
				break;
			case R.id.btn_digits_2:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_2);
				break;
			case R.id.btn_digits_3:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_3);
				break;
			case R.id.btn_digits_4:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_4);
				break;
			case R.id.btn_digits_5:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_5);
				break;
			case R.id.btn_digits_6:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_6);
				break;
			case R.id.btn_digits_7:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_7);
				break;
			case R.id.btn_digits_8:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_8);
				break;
			case R.id.btn_digits_9:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_9);
				break;
			case R.id.btn_digits_reduce:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_MINUS);
				break;
			case R.id.btn_digits_0:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_0);
				break;
			case R.id.btn_digits_ok:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_OK);
				break;

			// other buttons
			case R.id.btn_power:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_POWER);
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
			case R.id.btn_live_tv:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_LIVETV);
				break;
			// The top-left button sends no key and only shows a message; a duration of 0 is
			// Toast.LENGTH_SHORT.
			case R.id.btn_left_up:
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.VoiceFunction), 0)
						.show();
				break;
			case R.id.btn_right_up:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_SETTING);
				break;
			case R.id.btn_left_down:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_RETURN);
				break;
			case R.id.btn_right_down:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_MENU);
				break;
			case R.id.btn_ok:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_OK);
				break;
			case R.id.btn_AllApps:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_ALLAPP);
				break;
			case R.id.btn_Home:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HOME);
				break;
			// Opens the keypad popup instead of sending a key; the digit buttons inside it then
			// come back through this same listener.
			case R.id.btn_digits:
				showdigits();
				break;
			case R.id.btn_teletext:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_TELETEXT);
				break;
			case R.id.btn_record:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_RECORD);
				break;
			case R.id.btn_play:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PLAY);
				break;
			case R.id.btn_pause:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PAUSE);
				break;
			case R.id.btn_stop:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_STOP);
				break;
			case R.id.btn_fast_backward:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_FAST_BACKWARD);
				break;
			case R.id.btn_fast_forward:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_FAST_FORWARD);
				break;
			case R.id.btn_previous:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PREVIOUS);
				break;
			case R.id.btn_next:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_NEXT);
				break;
			case R.id.btn_subtitle:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_SUBTITLE);
				break;
			case R.id.btn_history:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HISTORY);
				break;
			case R.id.btn_epg:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_EPG);
				break;
			// The arrow, volume and channel buttons also carry this listener, but their ids have
			// no case here, so their clicks end here and send nothing; their keys come from the
			// touch listener.
			default:
				break;
			}

		}
	};

	/**
	 * Touch handling for the arrow, volume and channel buttons. ACTION_DOWN highlights the button
	 * and starts a repeating key series. ACTION_UP or ACTION_CANCEL restores every background and
	 * stops the series.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The press sets the highlight before the series starts, and the second argument is 0
			// for arrows and 1 for volume and channel keys.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setBgPressed(v.getId());
				switch (v.getId()) {
				case R.id.btn_up:
					RemoteActivity.sendKeySeries(
							remoteKeyCode_boxv4.KEYCODE_UP, 0);
					break;
				case R.id.btn_left:
					RemoteActivity.sendKeySeries(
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
				case R.id.btn_vol_up:
					RemoteActivity.sendKeySeries(
							remoteKeyCode_boxv4.KEYCODE_VOL_UP, 1);
					break;
				case R.id.btn_vol_down:
					RemoteActivity.sendKeySeries(
							remoteKeyCode_boxv4.KEYCODE_VOL_DOWN, 1);
					break;
				case R.id.btn_channel_up:
					RemoteActivity.sendKeySeries(
							remoteKeyCode_boxv4.KEYCODE_CH_UP, 1);
					break;
				case R.id.btn_channel_down:
					RemoteActivity.sendKeySeries(
							remoteKeyCode_boxv4.KEYCODE_CH_DOWN, 1);
					break;

				default:
					break;
				}

			}

			// CANCEL is handled with UP so the series still stops and the background resets when
			// the gesture is taken away before a normal release.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				setBgUnPressed();
				RemoteActivity.stopSendKeySeries();
			}

			// Returning false leaves the event unconsumed, so the button still runs its normal
			// press and click handling, which reaches the click listener's default case.
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated without attaching, since the fragment manager adds the returned
		// view to the container.
		View v = inflater.inflate(R.layout.pad_remote_basic_au, container, false);

		// Views must be found before either listener setter runs, because both dereference the
		// button fields.
		findviews(v);
		setOnTouchListener();
		setOnClickLisenters();

		// The detector closes the digits popup on an upward swipe; it is fed only by the popup's
		// touch interceptor.
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Y grows downward, so a start minus end of at least 50 pixels with a negative
				// vertical velocity is an upward fling. Example: from y=400 to y=320 at -800 px/s
				// gives 80 >= 50 and -800 < -600, so the popup closes; a fling of -500 px/s over
				// the same distance does not.
				if (e1.getY() - e2.getY() >= 50 && velocityY < -600) {
					closePopWindow();
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});

		return v;
	}

	/**
	 * Field names and layout ids differ in places (btn_ch_up uses btn_channel_up, btn_subtitile
	 * uses btn_subtitle), so match by id when editing.
	 */
	private void findviews(View view) {
		btn_Power = (Button) view.findViewById(R.id.btn_power);
		btn_a = (Button) view.findViewById(R.id.btn_a);
		btn_b = (Button) view.findViewById(R.id.btn_b);
		btn_c = (Button) view.findViewById(R.id.btn_c);
		btn_d = (Button) view.findViewById(R.id.btn_d);
		btn_LiveTV = (Button) view.findViewById(R.id.btn_live_tv);
		btn_left_up = (Button) view.findViewById(R.id.btn_left_up);
		btn_left_down = (Button) view.findViewById(R.id.btn_left_down);
		btn_right_down = (Button) view.findViewById(R.id.btn_right_down);
		btn_right_up = (Button) view.findViewById(R.id.btn_right_up);
		btn_up = (Button) view.findViewById(R.id.btn_up);
		btn_down = (Button) view.findViewById(R.id.btn_down);
		btn_left = (Button) view.findViewById(R.id.btn_left);
		btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_Allapps = (Button) view.findViewById(R.id.btn_AllApps);
		btn_Home = (Button) view.findViewById(R.id.btn_Home);
		btn_digits = (Button) view.findViewById(R.id.btn_digits);

		btn_vol_up = (Button) view.findViewById(R.id.btn_vol_up);
		btn_vol_down = (Button) view.findViewById(R.id.btn_vol_down);
		// Channel buttons are looked up by the btn_channel_* ids that the touch listener and
		// setBgPressed switch on.
		btn_ch_up = (Button) view.findViewById(R.id.btn_channel_up);
		btn_ch_down = (Button) view.findViewById(R.id.btn_channel_down);

		btn_record = (Button) view.findViewById(R.id.btn_record);
		btn_play = (Button) view.findViewById(R.id.btn_play);
		btn_pause = (Button) view.findViewById(R.id.btn_pause);
		btn_stop = (Button) view.findViewById(R.id.btn_stop);
		btn_fast_forward = (Button) view.findViewById(R.id.btn_fast_forward);
		btn_fast_backward = (Button) view.findViewById(R.id.btn_fast_backward);
		btn_previous = (Button) view.findViewById(R.id.btn_previous);
		btn_next = (Button) view.findViewById(R.id.btn_next);

		// These three are not buttons; only setBgPressed and setBgUnPressed use them.
		imageView_shadow = (ImageView) view.findViewById(R.id.imageView_shadow);
		vol_layout = (LinearLayout) view.findViewById(R.id.vol_layout);
		ch_layout = (LinearLayout) view.findViewById(R.id.ch_layout);

		btn_subtitile = (Button) view.findViewById(R.id.btn_subtitle);
		btn_teletext = (Button) view.findViewById(R.id.btn_teletext);
		btn_history = (Button) view.findViewById(R.id.btn_history);
		btn_epg = (Button) view.findViewById(R.id.btn_epg);
	}

	/**
	 * Every main pad button gets the shared listener, including the ones that also have the touch
	 * listener; the switch decides which ids actually send a key.
	 */
	private void setOnClickLisenters() {
		btn_Power.setOnClickListener(onClickListener);
		btn_LiveTV.setOnClickListener(onClickListener);
		btn_a.setOnClickListener(onClickListener);
		btn_b.setOnClickListener(onClickListener);
		btn_c.setOnClickListener(onClickListener);
		btn_d.setOnClickListener(onClickListener);
		btn_left_up.setOnClickListener(onClickListener);
		btn_left_down.setOnClickListener(onClickListener);
		btn_right_down.setOnClickListener(onClickListener);
		btn_right_up.setOnClickListener(onClickListener);
		btn_left.setOnClickListener(onClickListener);
		btn_down.setOnClickListener(onClickListener);
		btn_right.setOnClickListener(onClickListener);
		btn_up.setOnClickListener(onClickListener);
		btn_ok.setOnClickListener(onClickListener);
		btn_Allapps.setOnClickListener(onClickListener);

		btn_vol_up.setOnClickListener(onClickListener);
		btn_vol_down.setOnClickListener(onClickListener);
		btn_ch_up.setOnClickListener(onClickListener);
		btn_ch_down.setOnClickListener(onClickListener);

		btn_digits.setOnClickListener(onClickListener);
		btn_Home.setOnClickListener(onClickListener);

		btn_record.setOnClickListener(onClickListener);
		btn_play.setOnClickListener(onClickListener);
		btn_pause.setOnClickListener(onClickListener);
		btn_stop.setOnClickListener(onClickListener);
		btn_fast_backward.setOnClickListener(onClickListener);
		btn_fast_forward.setOnClickListener(onClickListener);
		btn_previous.setOnClickListener(onClickListener);
		btn_next.setOnClickListener(onClickListener);

		btn_subtitile.setOnClickListener(onClickListener);
		btn_teletext.setOnClickListener(onClickListener);
		btn_history.setOnClickListener(onClickListener);
		btn_epg.setOnClickListener(onClickListener);
	}

	/**
	 * Only these eight buttons repeat while held, and they must be the ones whose ids the touch
	 * switch and setBgPressed handle.
	 */
	private void setOnTouchListener() {
		btn_up.setOnTouchListener(onTouchListener);
		btn_down.setOnTouchListener(onTouchListener);
		btn_right.setOnTouchListener(onTouchListener);
		btn_left.setOnTouchListener(onTouchListener);

		btn_vol_down.setOnTouchListener(onTouchListener);
		btn_vol_up.setOnTouchListener(onTouchListener);
		btn_ch_down.setOnTouchListener(onTouchListener);
		btn_ch_up.setOnTouchListener(onTouchListener);
	}

	/**
	 * Resets all three backgrounds at once, so the release path needs no record of which button
	 * was pressed.
	 */
	private void setBgUnPressed() {
		imageView_shadow.setBackgroundResource(R.drawable.pad_ok_bottom);
		ch_layout.setBackgroundResource(R.drawable.pad_channel_page_button);
		vol_layout.setBackgroundResource(R.drawable.pad_channel_page_button);
	}

	/**
	 * The arrow buttons share one shadow image that changes per direction, while volume and
	 * channel change the top or bottom half of their own layout; other ids leave the backgrounds
	 * unchanged.
	 */
	private void setBgPressed(int id) {
		switch (id) {
		case R.id.btn_up:
			imageView_shadow.setBackgroundResource(R.drawable.pad_ok_shadow_top);
			break;
		case R.id.btn_left:
			imageView_shadow
					.setBackgroundResource(R.drawable.pad_ok_shadow_left);
			break;
		case R.id.btn_right:
			imageView_shadow
					.setBackgroundResource(R.drawable.pad_ok_shadow_right);
			break;
		case R.id.btn_down:
			imageView_shadow
					.setBackgroundResource(R.drawable.pad_ok_shadow_down);
			break;

		case R.id.btn_vol_up:
			vol_layout.setBackgroundResource(R.drawable.pad_top_selected);
			break;
		case R.id.btn_vol_down:
			vol_layout.setBackgroundResource(R.drawable.pad_bottom_selected);
			break;
		case R.id.btn_channel_up:
			ch_layout.setBackgroundResource(R.drawable.pad_top_selected);
			break;
		case R.id.btn_channel_down:
			ch_layout.setBackgroundResource(R.drawable.pad_bottom_selected);
			break;
		default:
			break;
		}
	}

	/**
	 * The annotation covers the deprecated no-argument BitmapDrawable constructor. Each call
	 * builds a new popup and rebinds the keypad fields to its views.
	 */
	@SuppressWarnings("deprecation")
	private void showdigits() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pad_popup_window_digits, null);
		// MATCH_PARENT in both directions makes the keypad cover the whole window.
		popupWindow_digits = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key and touch focus while it is showing.
		popupWindow_digits.setFocusable(true);
		popupWindow_digits.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_digits.setAnimationStyle(R.style.SlideUpDownAnimation);
		// Shown from the activity's remote_tab view at the top-left corner with no offset; that
		// view must exist in the hosting activity.
		popupWindow_digits.showAtLocation((View) getActivity().findViewById(
				R.id.remote_tab), Gravity.LEFT | Gravity.TOP, 0, 0);

		// Views are looked up and wired only after the popup is shown, from the same inflated
		// content view.
		finddigitsViews(contentView);
		setdigitsOnClickListener();

		// Closes on release rather than press and returns false so the button's own touch handling
		// still runs.
		imageButton_digits_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					closePopWindow();
				}
				return false;
			}
		});

		// Every touch on the popup passes through the gesture detector first; when it reports
		// false, the touch goes on to the keypad buttons.
		popupWindow_digits.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});

	}

	/**
	 * Ids here must belong to the popup layout, because lookups run against its content view and
	 * not the fragment view.
	 */
	private void finddigitsViews(View view) {
		btn__digits_0 = (Button) view.findViewById(R.id.btn_digits_0);
		btn__digits_1 = (Button) view.findViewById(R.id.btn_digits_1);
		btn__digits_2 = (Button) view.findViewById(R.id.btn_digits_2);
		btn__digits_3 = (Button) view.findViewById(R.id.btn_digits_3);
		btn__digits_4 = (Button) view.findViewById(R.id.btn_digits_4);
		btn__digits_5 = (Button) view.findViewById(R.id.btn_digits_5);
		btn__digits_6 = (Button) view.findViewById(R.id.btn_digits_6);
		btn__digits_7 = (Button) view.findViewById(R.id.btn_digits_7);
		btn__digits_8 = (Button) view.findViewById(R.id.btn_digits_8);
		btn__digits_9 = (Button) view.findViewById(R.id.btn_digits_9);
		btn__digits_reduce = (Button) view.findViewById(R.id.btn_digits_reduce);
		btn__digits_ok = (Button) view.findViewById(R.id.btn_digits_ok);
		imageButton_digits_back = (ImageButton) view
				.findViewById(R.id.imageButton_digits_back);
	}

	/**
	 * The keypad reuses the fragment's click listener, so each digit id needs a case in its switch
	 * to send anything.
	 */
	private void setdigitsOnClickListener() {
		btn__digits_0.setOnClickListener(onClickListener);
		btn__digits_1.setOnClickListener(onClickListener);
		btn__digits_2.setOnClickListener(onClickListener);
		btn__digits_3.setOnClickListener(onClickListener);
		btn__digits_4.setOnClickListener(onClickListener);
		btn__digits_5.setOnClickListener(onClickListener);
		btn__digits_6.setOnClickListener(onClickListener);
		btn__digits_7.setOnClickListener(onClickListener);
		btn__digits_8.setOnClickListener(onClickListener);
		btn__digits_9.setOnClickListener(onClickListener);
		btn__digits_reduce.setOnClickListener(onClickListener);
		btn__digits_ok.setOnClickListener(onClickListener);
	}

	/**
	 * The null and isShowing guard makes repeated calls harmless, since both the back button and a
	 * fling can reach this; clearing the field drops the dismissed popup until showdigits builds a
	 * new one.
	 */
	private void closePopWindow() {
		if (popupWindow_digits != null && popupWindow_digits.isShowing()) {
			popupWindow_digits.dismiss();
			popupWindow_digits = null;
		}
	}

}
