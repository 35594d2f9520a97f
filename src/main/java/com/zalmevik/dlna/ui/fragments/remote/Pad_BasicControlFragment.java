/*
 * Tablet remote-control page: it inflates the basic control layout, wires every button, and turns
 * taps and presses into key commands through the static RemoteActivity.sendKey, sendKeySeries and
 * stopSendKeySeries calls. Plain buttons share one click listener that picks a key code by view
 * id. The arrow, volume and channel buttons also get a touch listener: pressing starts a key
 * series and swaps in a pressed shadow, and releasing or cancelling stops the series and restores
 * every background. The digits button opens a full-screen popup whose keys reuse the same click
 * listener. That popup closes when its back button is released or on a fast upward fling, which is
 * read by the gesture detector built in onCreateView.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.remoteKeyCode_boxv4;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;

/**
 * pad_遥控界面 基础控制页
 */

public class Pad_BasicControlFragment extends Fragment {

	/**
	 * Every button field is filled by findviews. The listener setup methods dereference them, so
	 * they must run after findviews or they throw a NullPointerException.
	 */
	private Button btn_Power, btn_a, btn_b, btn_c, btn_d, btn_LiveTV;

	private Button btn_left_up, btn_left_down, btn_right_down, btn_right_up,
			btn_up, btn_down, btn_left, btn_right, btn_ok;

	private Button btn_Allapps, btn_PIP, btn_HiMedia, btn_Netflix,
			btn_Home, btn_vudu, btn_amazon;

	private Button btn_vol_up, btn_vol_down, btn_ch_up, btn_ch_down;

	private Button btn_digits, btn_input, btn_guide;

	private Button btn_record, btn_play, btn_pause, btn_stop, btn_fast_forward,
			btn_fast_backward, btn_previous, btn_next;

	// 方向键阴影背景
	private ImageView imageView_shadow;
	/**
	 * Background containers for the volume and channel pairs. Only the container's background
	 * changes on press, not the buttons themselves.
	 */
	private LinearLayout vol_layout, ch_layout;

	/**
	 * Null until showdigits creates the popup, and set back to null by closePopWindow. Each
	 * showdigits call replaces it with a new window.
	 */
	private PopupWindow popupWindow_digits;

	/**
	 * Buttons inside the digits popup. They are looked up again from the newly inflated view each
	 * time showdigits runs.
	 */
	private Button btn__digits_0, btn__digits_1, btn__digits_2, btn__digits_3,
			btn__digits_4, btn__digits_5, btn__digits_6, btn__digits_7,
			btn__digits_8, btn__digits_9, btn__digits_reduce, btn__digits_ok;

	private ImageButton imageButton_digits_back;

	/**
	 * Built in onCreateView and fed only by the popup's touch interceptor. Its only override
	 * closes the popup on a fast upward fling.
	 */
	private GestureDetector mGestureDetector;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order below matters: findviews fills the fields that setOnTouchListener and
		// setOnClickLisenters read. The gesture detector is ready before any popup can open,
		// because the popup opens only from a click on the returned view.
		View view = inflater.inflate(R.layout.pad_remote_basic, container, false);
		findviews(view);
		setOnTouchListener();
		setOnClickLisenters();
		// 手势解析
		mGestureDetector = new GestureDetector(
				new SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {

						// e1 is where the fling started and e2 where it ended, so a positive
						// difference means the finger moved up. For example, start Y 400 and end Y
						// 320 gives 80 ≥ 50. With velocityY −900 the popup closes, but with −400
						// it stays open because upward speed must exceed 600.
						if (e1.getY() - e2.getY() >= 50) {
							// 向上滑动
							if (velocityY < -600) {
								closePopWindow();
							}
						}
						// SimpleOnGestureListener's default onFling returns false, so the
						// interceptor does not consume the gesture.
						return super.onFling(e1, e2, velocityX, velocityY);
					}
				});

		return view;

	}

	private void findviews(View view) {
		// Each cast assumes the layout pad_remote_basic holds a Button under that id. A missing id
		// yields null here and a crash later when a listener is set.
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
		btn_PIP = (Button) view.findViewById(R.id.btn_PIP);
		btn_HiMedia = (Button) view.findViewById(R.id.btn_HiMedia);
		btn_Netflix = (Button) view.findViewById(R.id.btn_Netflik);
		btn_Home = (Button) view.findViewById(R.id.btn_Home);
		btn_vudu = (Button) view.findViewById(R.id.btn_Vudu);
		btn_amazon = (Button) view.findViewById(R.id.btn_Amazon);

		btn_digits = (Button) view.findViewById(R.id.btn_digits);
		btn_input = (Button) view.findViewById(R.id.btn_Input);
		btn_guide = (Button) view.findViewById(R.id.btn_Gudie);

		btn_vol_up = (Button) view.findViewById(R.id.btn_vol_up);
		btn_vol_down = (Button) view.findViewById(R.id.btn_vol_down);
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

		imageView_shadow = (ImageView) view.findViewById(R.id.imageView_shadow);
		vol_layout = (LinearLayout) view.findViewById(R.id.vol_layout);
		ch_layout = (LinearLayout) view.findViewById(R.id.ch_layout);
	}

	// 设置普通点击事件
	private void setOnClickLisenters() {

		// One shared listener serves all buttons, so onClick must tell them apart by view id. The
		// arrow, volume and channel buttons are registered here too, but onClick has no case for
		// their ids. Their clicks fall to default, and their keys come only from the touch
		// listener.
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

		btn_Netflix.setOnClickListener(onClickListener);
		btn_vudu.setOnClickListener(onClickListener);
		btn_amazon.setOnClickListener(onClickListener);
		btn_HiMedia.setOnClickListener(onClickListener);
		btn_Allapps.setOnClickListener(onClickListener);
		btn_PIP.setOnClickListener(onClickListener);
		btn_vol_up.setOnClickListener(onClickListener);
		btn_vol_down.setOnClickListener(onClickListener);
		btn_ch_up.setOnClickListener(onClickListener);
		btn_ch_down.setOnClickListener(onClickListener);

		btn_input.setOnClickListener(onClickListener);

		// The digits button opens the popup instead of sending a key.
		btn_digits.setOnClickListener(onClickListener);

		btn_Home.setOnClickListener(onClickListener);

		btn_guide.setOnClickListener(onClickListener);
		btn_record.setOnClickListener(onClickListener);
		btn_play.setOnClickListener(onClickListener);
		btn_pause.setOnClickListener(onClickListener);
		btn_stop.setOnClickListener(onClickListener);
		btn_fast_backward.setOnClickListener(onClickListener);
		btn_fast_forward.setOnClickListener(onClickListener);
		btn_previous.setOnClickListener(onClickListener);
		btn_next.setOnClickListener(onClickListener);
	}

	// 设置方向键、音量键和频道键的触摸事件
	private void setOnTouchListener() {
		// Only these eight ids get press-and-hold behaviour. setBgPressed and the switch in
		// onTouch handle exactly these ids.
		btn_up.setOnTouchListener(onTouchListener);
		btn_down.setOnTouchListener(onTouchListener);
		btn_right.setOnTouchListener(onTouchListener);
		btn_left.setOnTouchListener(onTouchListener);

		btn_vol_down.setOnTouchListener(onTouchListener);
		btn_vol_up.setOnTouchListener(onTouchListener);
		btn_ch_down.setOnTouchListener(onTouchListener);
		btn_ch_up.setOnTouchListener(onTouchListener);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The digit ids come from the popup layout, not from this fragment's layout. They
			// reach this switch because setdigitsOnClickListener registers the popup buttons with
			// this same listener.
			switch (v.getId()) {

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
				// The popup's OK button and the main btn_ok send the same KEYCODE_OK.
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_OK);
				break;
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
			case R.id.btn_left_up:
				// This corner button shows a short toast with the VoiceFunction string and sends
				// no key.
				Toast.makeText(getActivity(),
						getResources().getString(R.string.VoiceFunction),
						Toast.LENGTH_SHORT).show();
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
			case R.id.btn_Input:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_INPUT);
				break;
			case R.id.btn_PIP:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PIP);
				break;
			case R.id.btn_HiMedia:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HIMEDIA);
				break;
			case R.id.btn_AllApps:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_ALLAPP);
				break;
			case R.id.btn_Vudu:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_VUDU);
				break;
			case R.id.btn_Netflik:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_NETFLIX);
				break;
			case R.id.btn_Amazon:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_AMAZON);
				break;
			case R.id.btn_Home:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HOME);
				break;
			case R.id.btn_digits:
				showdigits();
				break;
			case R.id.btn_Gudie:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_GUIDE);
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
			case R.id.btn_History:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PIP);
				break;
			default:
				break;
			}
		}
	};

	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// On press, the highlight is set first and then a repeating key series starts. Arrow
			// keys pass 0 as the second argument, while volume and channel keys pass 1.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setBgPressed(v.getId());
				switch (v.getId()) {
				case R.id.btn_up:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_UP, 0);
					break;
				case R.id.btn_left:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_LEFT, 0);
					break;
				case R.id.btn_right:
					RemoteActivity
							.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_RIGHT, 0);
					break;
				case R.id.btn_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_DOWN, 0);
					break;

				case R.id.btn_vol_up:
					RemoteActivity
							.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_UP, 1);
					break;
				case R.id.btn_vol_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_DOWN,
							1);
					break;

				case R.id.btn_channel_up:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_UP, 1);
					break;
				case R.id.btn_channel_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_DOWN,
							1);
					break;

				}
			}
			// ACTION_CANCEL is treated like ACTION_UP. A touch that ends without a normal release
			// still clears the highlight and stops the series.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				setBgUnPressed();
				RemoteActivity.stopSendKeySeries();
			}
			// Returning false leaves the event unconsumed, so the button still gets its own
			// pressed state and click handling.
			return false;
		}

	};

	// 方向键按下后背景发生改变，利用背景叠加，通过对图片的拉伸既实现阴影效果
	// 1.imageView_shadow：方向键的阴影
	// 2.vol_layout,ch_layout:音量键以及频道键按下后的阴影

	// 把所有背景设置默认
	private void setBgUnPressed() {
		// Resets all three backgrounds at once, whichever key was pressed. The volume and channel
		// containers share the same default drawable.
		imageView_shadow.setBackgroundResource(R.drawable.pad_ok_bottom);
		ch_layout.setBackgroundResource(R.drawable.pad_channel_page_button);
		vol_layout.setBackgroundResource(R.drawable.pad_channel_page_button);
	}

	// 设置相应阴影背景
	private void setBgPressed(int id) {
		// Each arrow id chooses a directional shadow on the shared image view, and each volume or
		// channel id chooses a top or bottom highlight on its container. Any other id leaves every
		// background unchanged.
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

		}

	}

	// 数字键盘弹出窗口
	private void showdigits() {
		// A new view and PopupWindow are created on every call, and the field is overwritten. A
		// window closed by an outside tap is not reused, because that dismissal does not go
		// through closePopWindow.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pad_popup_window_digits, null);
		// MATCH_PARENT in both directions with offset 0,0 makes the popup cover the full window
		// that holds the remote_tab view.
		popupWindow_digits = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Focusable plus a non-null background drawable let PopupWindow dismiss itself on an
		// outside touch.
		popupWindow_digits.setFocusable(true);
		// 这里提供一个空的背景，点击其他地方使其消失。
		popupWindow_digits.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画
		popupWindow_digits.setAnimationStyle(R.style.SlideUpDownAnimation);
		// 在左上角显示
		popupWindow_digits.showAtLocation(
				(View) getActivity().findViewById(R.id.remote_tab), Gravity.TOP | Gravity.LEFT, 0, 0);

		// 查找视图
		finddigitsViews(view);
		// 设置点击事件
		setdigitsOnClickListener();

		// This listener must be set after finddigitsViews, which is what assigns
		// imageButton_digits_back. It closes the popup on ACTION_UP and returns false so the
		// button's normal touch handling still runs.
		imageButton_digits_back.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					closePopWindow();
				}
				return false;
			}
		});

		// 触摸事件交给手势解析，向上滑动时关闭弹出窗口
		popupWindow_digits.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the popup passes through the gesture detector first. Its result
				// is false for a plain press because SimpleOnGestureListener's onDown returns
				// false, so the popup's buttons still receive the event.
				return mGestureDetector.onTouchEvent(event);
			}
		});

	}

	// 查找digits视图
	private void finddigitsViews(View view) {
		// The ids belong to pad_popup_window_digits. A missing id here leaves a null that
		// setdigitsOnClickListener dereferences.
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

	// 数字键盘点击事件
	private void setdigitsOnClickListener() {
		// The digits reuse the fragment's main click listener, so adding a popup key means adding
		// its id case to that listener's switch.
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
	 * Called from the upward fling and from the back button. The null and isShowing checks make
	 * repeated calls no-ops, including after an outside tap has already dismissed the window.
	 */
	private void closePopWindow() {
		if (null != popupWindow_digits && popupWindow_digits.isShowing()) {
			popupWindow_digits.dismiss();
			// Clearing the field makes a later close attempt skip dismiss until showdigits creates
			// a new window.
			popupWindow_digits = null;
		}

	}

}
