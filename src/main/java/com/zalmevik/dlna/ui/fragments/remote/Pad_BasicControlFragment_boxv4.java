/*
 * Builds a tablet remote-control screen whose buttons turn taps and presses into key codes sent
 * through RemoteActivity's static sendKey and sendKeySeries methods. onCreateView inflates the
 * layout, looks up every button, then wires two shared listeners: a click listener that sends one
 * key per tap, and a touch listener that starts a repeating key series on press, stops it on
 * release, and swaps pad backgrounds to show which part is held. The digits button opens a
 * full-screen popup keypad whose buttons reuse the same click listener. The popup closes through
 * its back button or through an upward fling that the popup's touch interceptor passes to a
 * gesture detector built in onCreateView.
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

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.remoteKeyCode_boxv4;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;

public class Pad_BasicControlFragment_boxv4 extends Fragment {
	
	/**
	 * Built in onCreateView and used only by the digit popup's touch interceptor, so it must exist
	 * before showdigits runs.
	 */
	private GestureDetector mGestureDetector;			//定义触屏手势类
	/**
	 * Holds the digit popup only while it may be on screen: showdigits assigns a new one on each
	 * call, and closePopWindow dismisses it and sets it back to null.
	 */
	private PopupWindow popupWindow_digits;
	/**
	 * Closes the popup when a touch on it lifts, not through the shared click listener.
	 */
	private ImageButton imageButton_digits_back;
	//数字键按钮
	private Button btn__digits_0;
	private Button btn__digits_1;
	private Button btn__digits_2;
	private Button btn__digits_3;
	private Button btn__digits_4;
	private Button btn__digits_5;
	private Button btn__digits_6;
	private Button btn__digits_7;
	private Button btn__digits_8;
	private Button btn__digits_9;
	private Button btn__digits_reduce;	//“-”键
	private Button btn__digits_ok;
	//整体控制按钮
	private Button btn_Power;
	private Button btn_a;
	private Button btn_b;
	private Button btn_c;
	private Button btn_d;
	private Button btn_Netflix;
	private Button btn_Vudu;
	private Button btn_Apps;
	private Button btn_Amazon;
	private Button btn_digits;
	private Button btn_guide;
	private Button btn_left_up;
	private Button btn_right_up;
	private Button btn_left_down;
	private Button btn_right_down;
	private Button btn_up;
	private Button btn_down;
	private Button btn_left;
	private Button btn_right;
	private Button btn_ok;
	private Button btn_vol_down;
	private Button btn_vol_up;
	private Button btn_ch_up;
	private Button btn_ch_down;
	private Button btn_LiveTV;
	private Button btn_DVR;
	private Button btn_History;
	private Button btn_Media;
	private Button btn_previous;
	
	private Button btn_record;
	private Button btn_play;
	private Button btn_pause;
	private Button btn_stop;
	private Button btn_fast_forward;
	private Button btn_fast_backward;
	private Button btn_next;
	
	/**
	 * The three views below get pressed backgrounds in setBgPressed, and setBgUnPressed resets all
	 * of them.
	 */
	private ImageView imageView_shadow;					//确定键阴影
	private LinearLayout vol_layout,ch_layout;					//通道键和音量键影子图片
	/**
	 * Empty public no-argument constructor, which the framework uses when it re-creates the
	 * fragment.
	 */
	public Pad_BasicControlFragment_boxv4() {
	}	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View view = inflater.inflate(R.layout.pad_remote_basic_boxv4, container, false);
		// Must run first: both listener setters dereference the button fields it fills, and would
		// throw NullPointerException on unset fields.
		findviews(view);
		setOnTouchListener();						//设置OnTouchListener事件
		setOnClickLisenters();						//设置OnClickListener事件
		// The gesture detector only reacts to flings, and only while the digit popup's touch
		// interceptor feeds it events.
		mGestureDetector = new GestureDetector( new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Closes only on an upward swipe that is both long and fast. For example, a drag
				// from y=400 to y=320 covers 80 ≥ 50 pixels, and at velocityY −900 it is below
				// −600, so the popup closes. A slow upward drag, or any downward fling (positive
				// velocity), leaves it open.
				if (e1.getY() - e2.getY() >= 50 && velocityY < -600) {
					closePopWindow();
				}
				// Returns the base listener's result, so the fling does not mark the event as
				// handled.
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
		return view;
	}
	/**
	 * Looks up only views of the main layout. The popup's digit buttons are looked up separately
	 * in finddigitsViews each time the popup is built.
	 */
	private void findviews(View view) {
		btn_Power = (Button) view.findViewById(R.id.btn_power);
		btn_a=(Button) view.findViewById(R.id.btn_a);
		btn_b=(Button) view.findViewById(R.id.btn_b);
		btn_c=(Button)view.findViewById(R.id.btn_c);
		btn_d=(Button) view.findViewById(R.id.btn_d);
		btn_LiveTV=(Button) view.findViewById(R.id.btn_live_tv);
		btn_left_up=(Button) view.findViewById(R.id.btn_left_up);
		btn_left_down=(Button) view.findViewById(R.id.btn_left_down);
		btn_right_down=(Button) view.findViewById(R.id.btn_right_down);
		btn_right_up=(Button) view.findViewById(R.id.btn_right_up);
		btn_up=(Button) view.findViewById(R.id.btn_up);
		btn_down=(Button) view.findViewById(R.id.btn_down);
		btn_left=(Button) view.findViewById(R.id.btn_left);
		btn_right=(Button) view.findViewById(R.id.btn_right);
		btn_ok=(Button) view.findViewById(R.id.btn_ok);
		btn_Apps=(Button) view.findViewById(R.id.btn_Apps);
		btn_DVR=(Button) view.findViewById(R.id.btn_DVR);
		btn_History=(Button) view.findViewById(R.id.btn_History);
		btn_Media=(Button) view.findViewById(R.id.btn_Media);
		btn_Netflix=(Button)view.findViewById(R.id.btn_Netflik);
		btn_Vudu=(Button) view.findViewById(R.id.btn_Vudu);
		btn_Amazon=(Button) view.findViewById(R.id.btn_Amazon);
		btn_digits=(Button) view.findViewById(R.id.btn_digits);
		// The layout ids are spelled btn_Gudie and btn_Netflik, and the click switch matches those
		// same ids.
		btn_guide=(Button) view.findViewById(R.id.btn_Gudie);
		btn_vol_up=(Button) view.findViewById(R.id.btn_vol_up);
		btn_vol_down=(Button) view.findViewById(R.id.btn_vol_down);
		btn_ch_up=(Button) view.findViewById(R.id.btn_channel_up);
		btn_ch_down=(Button) view.findViewById(R.id.btn_channel_down);
		btn_record=(Button) view.findViewById(R.id.btn_record);
		btn_play=(Button) view.findViewById(R.id.btn_play);
		btn_pause=(Button) view.findViewById(R.id.btn_pause);
		btn_stop=(Button) view.findViewById(R.id.btn_stop);
		btn_fast_forward=(Button) view.findViewById(R.id.btn_fast_forward);
		btn_fast_backward=(Button) view.findViewById(R.id.btn_fast_backward);
		btn_previous=(Button) view.findViewById(R.id.btn_previous);
		btn_next=(Button) view.findViewById(R.id.btn_next);
		imageView_shadow=(ImageView) view.findViewById(R.id.imageView_shadow);
		vol_layout=(LinearLayout) view.findViewById(R.id.vol_layout);
		ch_layout=(LinearLayout) view.findViewById(R.id.ch_layout);
		
	}
	/**
	 * Every button shares one listener, which tells them apart by view id in its switch.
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
		// The four arrows and the volume and channel buttons also get the touch listener. Their
		// ids have no case in the click switch, so a tap on them sends nothing twice: their keys
		// go out only from the touch listener.
		btn_left.setOnClickListener(onClickListener);
		btn_down.setOnClickListener(onClickListener);
		btn_right.setOnClickListener(onClickListener);
		btn_up.setOnClickListener(onClickListener);
		btn_ok.setOnClickListener(onClickListener);
		btn_Netflix.setOnClickListener(onClickListener);		
		btn_Apps.setOnClickListener(onClickListener);
		btn_Media.setOnClickListener(onClickListener);
		btn_History.setOnClickListener(onClickListener);
		btn_DVR.setOnClickListener(onClickListener);
		btn_Vudu.setOnClickListener(onClickListener);
		btn_Amazon.setOnClickListener(onClickListener);
		btn_vol_up.setOnClickListener(onClickListener);
		btn_vol_down.setOnClickListener(onClickListener);
		btn_ch_up.setOnClickListener(onClickListener);
		btn_ch_down.setOnClickListener(onClickListener);
		btn_digits.setOnClickListener(onClickListener);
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
	/**
	 * Press-and-hold buttons: their keys repeat while held instead of firing once per tap.
	 */
	private void setOnTouchListener(){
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
	 * Serves both the main layout and the digit popup, so the digit cases only fire while the
	 * popup is shown. Ids without a case, such as the arrows and the volume and channel buttons,
	 * fall through the switch and do nothing.
	 */
	private View.OnClickListener onClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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
			// The popup's OK sends the same key code as the main pad's centre OK button.
			case R.id.btn_digits_ok:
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
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HOME);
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
			case R.id.btn_Vudu:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_VUDU);
				break;
			case R.id.btn_Netflik:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_NETFLIX);
				break;
			case R.id.btn_Amazon:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_AMAZON);
				break;
			// The only case that sends no key. It opens the digit popup instead.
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
			case R.id.btn_DVR:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_DVR);
				break;
			case R.id.btn_History:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PIP);
				break;
			case R.id.btn_Media:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HIMEDIA);
				break;
			case R.id.btn_Apps:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_ALLAPP);
				break;
			}
			
		}
		
	};
	
	/**
	 * Shared by the eight hold-to-repeat buttons. It handles only the press and release actions,
	 * and ignores moves.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener(){	//OnTouchListener事件		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				// The background changes before the key series starts, so the highlight shows even
				// if the key send is slow.
				setBgPressed(v.getId());
				switch (v.getId()) {
				case R.id.btn_up:
					// The arrow keys pass 0 as the second argument to sendKeySeries, while the
					// volume and channel keys pass 1.
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_UP,0);
					break;
				case R.id.btn_left:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_LEFT,0);
					break;
				case R.id.btn_right:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_RIGHT,0);
					break;
				case R.id.btn_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_DOWN,0);
					break;
				case R.id.btn_vol_up:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_UP,1);
					break;
				case R.id.btn_vol_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_DOWN,1);
					break;
				case R.id.btn_channel_up:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_UP,1);
					break;
				case R.id.btn_channel_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_DOWN,1);
					break;
				}
			}
			// ACTION_CANCEL is handled like a release, so a gesture taken over by a parent view
			// still stops the repeat and clears the highlight.
			if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
				// Resets every highlight at once instead of tracking which button was pressed.
				setBgUnPressed();
				RemoteActivity.stopSendKeySeries();			
			}
			// Returning false lets the button carry on with its normal press handling and click
			// dispatch. The click switch has no cases for these ids, so no extra key is sent.
			return false;
		}
	};
	
	private void setBgUnPressed() {
		// Puts back the default backgrounds of the centre shadow and of both rocker layouts,
		// whichever one was changed.
		imageView_shadow.setBackgroundResource(R.drawable.pad_ok_bottom);
		ch_layout.setBackgroundResource(R.drawable.pad_channel_page_button);
		vol_layout.setBackgroundResource(R.drawable.pad_channel_page_button);
	}
	/**
	 * Volume up/down and channel up/down share one rocker image, so a top or bottom drawable on
	 * that rocker's layout shows which half is pressed. Ids with no case change nothing.
	 */
	private void setBgPressed(int ViewId) {
		switch (ViewId){
		case R.id.btn_up:
			imageView_shadow.setBackgroundResource(R.drawable.pad_ok_shadow_top);
			break;
		case R.id.btn_left:
			imageView_shadow.setBackgroundResource(R.drawable.pad_ok_shadow_left);
			break;
		case R.id.btn_right:
			imageView_shadow.setBackgroundResource(R.drawable.pad_ok_shadow_right);
			break;
		case R.id.btn_down:
			imageView_shadow.setBackgroundResource(R.drawable.pad_ok_shadow_down);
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
	
	private void showdigits() {
		// Inflated without a parent because the popup window supplies its own container.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pad_popup_window_digits, null);
		popupWindow_digits=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key input away from the activity while it is shown.
		popupWindow_digits.setFocusable(true);		//使popupWindow可获取焦点
		// A non-null background drawable is what lets the popup respond to the back key and to
		// outside touches by dismissing itself.
		popupWindow_digits.setBackgroundDrawable(new BitmapDrawable());//设置背景
		popupWindow_digits.setAnimationStyle(R.style.SlideUpDownAnimation);
		// Anchored to the activity's remote_tab view at the top-left with zero offset, so the
		// activity layout must contain that id or this call fails.
		popupWindow_digits.showAtLocation((View) getActivity().findViewById(R.id.remote_tab), Gravity.LEFT|Gravity.TOP, 0,0);
		// The listeners are wired after showing. That works because the views already exist in the
		// inflated layout.
		finddigitsViews(view);		
		setdigitsOnClickListener();
		imageButton_digits_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Closes on release rather than on press. Returning false leaves the ImageButton's
				// own pressed-state handling intact.
				if(event.getAction()==MotionEvent.ACTION_UP){
					closePopWindow();
				}
				return false;
			}
		});
		
		// Every touch on the popup goes through the gesture detector first. Whatever the detector
		// returns decides whether the popup's own views still get the event.
		popupWindow_digits.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}
	/**
	 * Fills the digit fields from the popup's freshly inflated view. Each new popup replaces the
	 * references from the last one.
	 */
	private void finddigitsViews(View view) {
		btn__digits_0=(Button) view.findViewById(R.id.btn_digits_0);
		btn__digits_1=(Button) view.findViewById(R.id.btn_digits_1);
		btn__digits_2=(Button) view.findViewById(R.id.btn_digits_2);
		btn__digits_3=(Button) view.findViewById(R.id.btn_digits_3);
		btn__digits_4=(Button) view.findViewById(R.id.btn_digits_4);
		btn__digits_5=(Button) view.findViewById(R.id.btn_digits_5);
		btn__digits_6=(Button) view.findViewById(R.id.btn_digits_6);
		btn__digits_7=(Button) view.findViewById(R.id.btn_digits_7);
		btn__digits_8=(Button) view.findViewById(R.id.btn_digits_8);
		btn__digits_9=(Button) view.findViewById(R.id.btn_digits_9);
		btn__digits_reduce=(Button) view.findViewById(R.id.btn_digits_reduce);
		btn__digits_ok=(Button) view.findViewById(R.id.btn_digits_ok);
		imageButton_digits_back=(ImageButton) view.findViewById(R.id.imageButton_digits_back);
	}
	/**
	 * The popup buttons reuse the main click listener, whose digit cases map each id to its key
	 * code.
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
	 * 关闭 popupWindow
	 */
	private void closePopWindow() {
		// Guards against a double close, for example a fling followed by a back-button release.
		// After the first call the field is null, so later calls do nothing.
		if (popupWindow_digits != null && popupWindow_digits.isShowing()) {
			popupWindow_digits.dismiss();
			popupWindow_digits = null;
		}
	}
}
