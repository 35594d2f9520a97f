/*
 * Builds the channel page of a remote control: volume and channel rockers, playback keys, an EPG
 * key, a direction pad that slides in and out of a ViewFlipper, and a full-screen digit keypad in
 * a popup. onCreateView inflates the layout and looks up the views. It then gives the rockers and
 * arrows a touch listener that sends a key series from press until release, and gives the
 * single-press keys one shared click listener. Each press becomes a key code passed to
 * RemoteActivity's static sendKey or sendKeySeries. An upward fling, seen through the activity's
 * forwarded touches or the popup's touch interceptor, closes the keypad and may hide the direction
 * pad.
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.remoteKeyCode_boxv4;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;

public class ChannelMediaControlFragment_au extends Fragment {
	
	private Button btn_epg;
	private ImageView imageView_shadow;
	private ImageButton imageButton_vol_up;
	private ImageButton imageButton_vol_down;
	private ImageButton imageButton_ch_up;
	private ImageButton imageButton_ch_down;
	private LinearLayout vol_layout;
	private LinearLayout ch_layout;
	private ImageButton imageButton_digits;
	private ImageButton imageButton_record;
	private ImageButton imageButton_play;
	private ImageButton imageButton_pause;
	private ImageButton imageButton_stop;
	private ImageButton imageButton_fast_backward;
	private ImageButton imageButton_fast_forward;
	private ImageButton imageButton_privious;
	private ImageButton imageButton_next;
	private LinearLayout Input_layout;
	private Button btn_up;
	private Button btn_down;
	private Button btn_left;
	private Button btn_right;
	private Button btn_left_up;
	private Button btn_left_down;
	private Button btn_right_up;
	private Button btn_right_down;
	private Button btn_ok;
	/**
	 * Null until showdigits runs, and null again after closePopWindow dismisses it; each
	 * showdigits call replaces it with a new window.
	 */
	private PopupWindow popupWindow_digits;
	private ViewFlipper viewFlipper;
	private ImageButton imageButton_sliderButton;
	/**
	 * Shared by every instance of this fragment: 0 while the direction controller is hidden, 1
	 * while it is shown; each new view starts at 0. The slider button and the fling handler read
	 * it to decide which way to flip.
	 */
	private static int HideorShowFlag = 0; //0:not show 1:show
	private TextView tx_01;
	private TextView tx_02;
	private TextView tx_03;
	private LinearLayout viewfliper_LinearLayout;
	
	// DIGITS
	private Button btn__digits_1;
	private Button btn__digits_2;
	private Button btn__digits_3;
	private Button btn__digits_4;
	private Button btn__digits_5;
	private Button btn__digits_6;
	private Button btn__digits_7;
	private Button btn__digits_8;
	private Button btn__digits_9;
	private Button btn__digits_0;
	private Button btn__digits_reduce;
	private Button btn__digits_ok;
	private ImageButton imageButton_digits_back;
	
	/**
	 * Built in onCreateView and used by both the activity-forwarded touch listener and the popup's
	 * touch interceptor, so one fling rule serves both.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Kept so the activity can forward its touch events into mGestureDetector; it is registered at
	 * the end of onCreateView.
	 */
	private RemoteActivity.MyOnTouchListener myOnTouchListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.remote_channel_au, container, false);
		// a new flipper shows its first child, the hidden controller
		HideorShowFlag = 0;
		
		// Must run before the two listener setups below, since both dereference the fields it
		// fills.
		findviews(view);
		
		setOnTouchListener();
		
		setOnClickLisenters();
		
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// The start point must lie at least 50 pixels below the end point, so only upward
				// swipes count; a swipe from y=400 to y=320 gives 80 and passes.
				if((e1.getY() - e2.getY()) >= 50f){
					// 关闭pop
					if(velocityY < -600){
						closePopWindow();
						// The direction pad is hidden only if it is shown and
						// RemoteActivity.getChannelFlag() returns 1; otherwise only the keypad
						// closes.
						if(HideorShowFlag == 1 && RemoteActivity.getChannelFlag() == 1){
							hidedirectionController();
						}
					}
				}
				// The superclass returns false, so the fling is never reported as consumed.
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
		
		myOnTouchListener = new RemoteActivity.MyOnTouchListener() {
			@Override
			public boolean onTouch(MotionEvent ev) {
				// Passes back the detector's result so the activity can tell whether the event was
				// handled.
				return mGestureDetector.onTouchEvent(ev);
			}
		};
		
		((RemoteActivity)getActivity()).registerMyOnTouchListener(myOnTouchListener);
		
		return view;
	}
	
	/**
	 * Fills the main page's view fields; the keypad fields are not set here because they live in
	 * the popup's own view and are looked up in finddigitsViews.
	 */
	private void findviews(View view){
		imageButton_vol_up = (ImageButton)view.findViewById(R.id.imageButton_vol_up);
		imageButton_vol_down = (ImageButton)view.findViewById(R.id.imageButton_vol_down);
		imageButton_ch_up = (ImageButton)view.findViewById(R.id.imageButton_ch_up);
		imageButton_ch_down = (ImageButton)view.findViewById(R.id.imageButton_ch_down);
		imageButton_digits = (ImageButton)view.findViewById(R.id.imageButton_digits);
		imageButton_record = (ImageButton)view.findViewById(R.id.imageButton_record);
		imageButton_play = (ImageButton)view.findViewById(R.id.imageButton_play);
		imageButton_pause = (ImageButton)view.findViewById(R.id.imageButton_pause);
		imageButton_stop = (ImageButton)view.findViewById(R.id.imageButton_stop);
		imageButton_fast_backward = (ImageButton)view.findViewById(R.id.imageButton_fast_backwrad);
		imageButton_fast_forward = (ImageButton)view.findViewById(R.id.imageButton_fast_forward);
		imageButton_privious = (ImageButton)view.findViewById(R.id.imageButton_previous);
		imageButton_next = (ImageButton)view.findViewById(R.id.imageButton_next);
		imageButton_sliderButton = (ImageButton)view.findViewById(R.id.imageButton_slider_button);
		btn_left_up = (Button)view.findViewById(R.id.btn_left_up);
		btn_left_down = (Button)view.findViewById(R.id.btn_left_down);
		btn_right_down = (Button)view.findViewById(R.id.btn_right_down);
		btn_right_up = (Button)view.findViewById(R.id.btn_right_up);
		btn_up = (Button)view.findViewById(R.id.btn_up);
		btn_down = (Button)view.findViewById(R.id.btn_down);
		btn_left = (Button)view.findViewById(R.id.btn_left);
		btn_right = (Button)view.findViewById(R.id.btn_right);
		btn_ok = (Button)view.findViewById(R.id.btn_ok);
		imageView_shadow = (ImageView)view.findViewById(R.id.imageView_shadow);
		vol_layout = (LinearLayout)view.findViewById(R.id.vol_layout);
		ch_layout = (LinearLayout)view.findViewById(R.id.ch_layout);
		Input_layout = (LinearLayout)view.findViewById(R.id.Input_layout);
		viewFlipper = (ViewFlipper)view.findViewById(R.id.viewFlipper);
		btn_epg = (Button)view.findViewById(R.id.btn_epg);
		viewfliper_LinearLayout = (LinearLayout) view.findViewById(R.id.view_fliper_linearLayout);
		
		tx_01 = (TextView)view.findViewById(R.id.tx_1);
		tx_02 = (TextView)view.findViewById(R.id.tx_2);
		tx_03 = (TextView)view.findViewById(R.id.tx_3);
	}
	
	/**
	 * Routes the single-press keys to the shared OnClickListener, whose switch on the view id
	 * picks the action.
	 */
	private void setOnClickLisenters() {
		imageButton_sliderButton.setOnClickListener(OnClickListener);
		imageButton_digits.setOnClickListener(OnClickListener);
		imageButton_play.setOnClickListener(OnClickListener);
		imageButton_record.setOnClickListener(OnClickListener);
		imageButton_pause.setOnClickListener(OnClickListener);
		imageButton_stop.setOnClickListener(OnClickListener);
		imageButton_fast_backward.setOnClickListener(OnClickListener);
		imageButton_fast_forward.setOnClickListener(OnClickListener);
		imageButton_privious.setOnClickListener(OnClickListener);
		imageButton_next.setOnClickListener(OnClickListener);
		btn_epg.setOnClickListener(OnClickListener);
		btn_left_up.setOnClickListener(OnClickListener);
		btn_left_down.setOnClickListener(OnClickListener);
		btn_right_down.setOnClickListener(OnClickListener);
		btn_right_up.setOnClickListener(OnClickListener);
		btn_ok.setOnClickListener(OnClickListener);
	}

	/**
	 * The arrows and the volume and channel rockers use a touch listener instead of a click
	 * listener, because they act on both press and release.
	 */
	private void setOnTouchListener() {
		imageButton_ch_down.setOnTouchListener(onTouchListener);
		imageButton_ch_up.setOnTouchListener(onTouchListener);
		imageButton_vol_down.setOnTouchListener(onTouchListener);
		imageButton_vol_up.setOnTouchListener(onTouchListener);
		btn_left.setOnTouchListener(onTouchListener);
		btn_right.setOnTouchListener(onTouchListener);
		btn_down.setOnTouchListener(onTouchListener);
		btn_up.setOnTouchListener(onTouchListener);
	}

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On press the highlight is drawn first, then the key series starts; the arrow keys
			// pass 0 as the second argument and the volume and channel keys pass 1.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				setBgPressed(v.getId());
				switch (v.getId()) {
				case R.id.btn_up:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_UP , 0);
					break;
				case R.id.btn_left:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_LEFT , 0);
					break;
				case R.id.btn_right:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_RIGHT , 0);
					break;
				case R.id.btn_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_DOWN , 0);
					break;
				case R.id.imageButton_vol_up:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_UP , 1);
					break;
				case R.id.imageButton_vol_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_DOWN , 1);
					break;
				case R.id.imageButton_ch_up:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_UP , 1);
					break;
				case R.id.imageButton_ch_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_DOWN , 1);
					break;
				default:
					break;
				}
			}
			// CANCEL is handled like UP, so a gesture taken over by a parent view still clears the
			// highlight and stops the series.
			if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				setBgUnPressed();
				RemoteActivity.stopSendKeySeries();
			}
			// Returning false leaves the event to the view's own touch handling as well.
			return false;
		}
	};

	/**
	 * Resets all three highlight targets at once, whichever button was released, so it needs no
	 * id.
	 */
	private void setBgUnPressed() {
		ch_layout.setBackgroundResource(R.drawable.channel_page_button);
		vol_layout.setBackgroundResource(R.drawable.channel_page_button);
		imageView_shadow.setBackgroundResource(R.drawable.ok_bottom);
	}

	/**
	 * Arrow keys highlight by swapping the shadow image around the OK button; the volume and
	 * channel keys swap the background of their whole rocker layout to a top or bottom highlight.
	 * Any other id changes nothing.
	 */
	private void setBgPressed(int id) {
		switch (id) {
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
		case R.id.imageButton_vol_up:
			vol_layout.setBackgroundResource(R.drawable.top_selected);
			break;
		case R.id.imageButton_vol_down:
			vol_layout.setBackgroundResource(R.drawable.bottom_selected);
			break;
		case R.id.imageButton_ch_up:
			ch_layout.setBackgroundResource(R.drawable.top_selected);
			break;
		case R.id.imageButton_ch_down:
			ch_layout.setBackgroundResource(R.drawable.bottom_selected);
			break;
		default:
			break;
		}
	}
	
	/**
	 * show direction controller
	 */
	private void showdirectionController() {
			// The animations are set before showNext so the switch uses them; this in and out pair
			// is the reverse of the one in hidedirectionController.
			viewFlipper.setOutAnimation(getActivity(), R.anim.fliper_push_out);
			viewFlipper.setInAnimation(getActivity(), R.anim.pop_slide_down);
			// hide the ok area
			tx_01.setVisibility(View.GONE);
			tx_02.setVisibility(View.GONE);
			tx_03.setVisibility(View.GONE);
			
			((LinearLayout.LayoutParams)viewfliper_LinearLayout.getLayoutParams()).weight = (float) 6.42;
			
			// Showing and hiding both call showNext, so the flipper's current child and
			// HideorShowFlag must change together. The weight set above grows from 5.72 to 6.42 to
			// give the flipper more room while the three labels are gone.
			viewFlipper.showNext();
    		// change the slider button status
    		HideorShowFlag = 1;
    		
    		// The slider icon switches to the hide selector, so the next tap reads as closing.
    		imageButton_sliderButton.setBackgroundResource(R.drawable.slider_hide_selector);
	}
	
	/**
	 * Reverses showdirectionController: flips back, restores the three labels and the 5.72 weight,
	 * resets the flag to 0 and restores the show icon. Called from the slider button and from an
	 * upward fling.
	 */
	private void hidedirectionController() {
				viewFlipper.setOutAnimation(getActivity(), R.anim.pop_slide_up);
				viewFlipper.setInAnimation(getActivity(), R.anim.fliper_push_in);
				
				viewFlipper.showNext();
				
				// show the ok area
				tx_01.setVisibility(View.VISIBLE);
				tx_02.setVisibility(View.VISIBLE);
				tx_03.setVisibility(View.VISIBLE);
				
				// change the linearlayout's weight
				((LinearLayout.LayoutParams)viewfliper_LinearLayout.getLayoutParams()).weight = (float) 5.72;
				
				// change the slider button status
				HideorShowFlag = 0;
				
				imageButton_sliderButton.setBackgroundResource(R.drawable.slider_button_selector);
	}
	
	/**
	 * show digits
	 */
	private void showdigits() {
		// Inflated with a null parent because the popup supplies its own window; MATCH_PARENT
		// below makes it cover the whole screen.
		View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_digits,  null);
		popupWindow_digits = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup takes key input, including the back key, instead of the
		// activity.
		popupWindow_digits.setFocusable(true);
		
		// An empty drawable gives the popup a background, which PopupWindow needs on older
		// platforms to dismiss on the back key or an outside touch.
		popupWindow_digits.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_digits.setAnimationStyle(R.style.SlideUpDownAnimation);
		// Anchored to the activity's remote_tab view at offset 0,0 from the top left.
		popupWindow_digits.showAtLocation((View) getActivity()
				.findViewById(R.id.remote_tab), Gravity.LEFT | Gravity.TOP, 0, 0);
		
		finddigitsViews(popupWindowView);
		setdigitsOnClickListener();
		// The back button closes the keypad on release rather than on click; returning false keeps
		// its own pressed-state handling.
		imageButton_digits_back.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					closePopWindow();
				}
				return false;
			}
		});
		
		// Every touch inside the popup goes through the same gesture detector first, so an upward
		// fling over the keypad closes it. If the detector reports the event as handled, the popup
		// does not pass it on to the keypad buttons.
		popupWindow_digits.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}
	
	// popupwindow_digits
	private void finddigitsViews(View popupWindowView){
		btn__digits_0 = (Button)popupWindowView.findViewById(R.id.btn_digits_0);
		btn__digits_1 = (Button)popupWindowView.findViewById(R.id.btn_digits_1);
		btn__digits_2 = (Button)popupWindowView.findViewById(R.id.btn_digits_2);
		btn__digits_3 = (Button)popupWindowView.findViewById(R.id.btn_digits_3);
		btn__digits_4 = (Button)popupWindowView.findViewById(R.id.btn_digits_4);
		btn__digits_5 = (Button)popupWindowView.findViewById(R.id.btn_digits_5);
		btn__digits_6 = (Button)popupWindowView.findViewById(R.id.btn_digits_6);
		btn__digits_7 = (Button)popupWindowView.findViewById(R.id.btn_digits_7);
		btn__digits_8 = (Button)popupWindowView.findViewById(R.id.btn_digits_8);
		btn__digits_9 = (Button)popupWindowView.findViewById(R.id.btn_digits_9);
		btn__digits_reduce = (Button)popupWindowView.findViewById(R.id.btn_digits_reduce);
		btn__digits_ok = (Button)popupWindowView.findViewById(R.id.btn_digits_ok);
		imageButton_digits_back = (ImageButton)popupWindowView.findViewById(R.id.imageButton_digits_back);
	}
	
	/**
	 * The keypad keys share the fragment's OnClickListener, so the digit codes are handled in the
	 * same switch as the main page keys.
	 */
	private void setdigitsOnClickListener(){
		btn__digits_0.setOnClickListener(OnClickListener);
		btn__digits_1.setOnClickListener(OnClickListener);
		btn__digits_2.setOnClickListener(OnClickListener);
		btn__digits_3.setOnClickListener(OnClickListener);
		btn__digits_4.setOnClickListener(OnClickListener);
		btn__digits_5.setOnClickListener(OnClickListener);
		btn__digits_6.setOnClickListener(OnClickListener);
		btn__digits_7.setOnClickListener(OnClickListener);
		btn__digits_8.setOnClickListener(OnClickListener);
		btn__digits_9.setOnClickListener(OnClickListener);
		btn__digits_reduce.setOnClickListener(OnClickListener);
		btn__digits_ok.setOnClickListener(OnClickListener);
		
	}
	
	/**
	 * One listener serves both the main page and the keypad and branches on the view id. Digits,
	 * minus and OK each send a single key. The top-left corner key shows a toast and sends
	 * nothing. The digits button opens the keypad and the slider toggles the direction pad. Any
	 * other id does nothing.
	 */
	private View.OnClickListener OnClickListener = new View.OnClickListener() {
		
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
			// Sends the same code as the main page's btn_ok.
			case R.id.btn_digits_ok:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_OK);
				break;
				
			case R.id.btn_left_up:
				Toast.makeText(getActivity(), getResources().getString(R.string.VoiceFunction), Toast.LENGTH_SHORT).show();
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
			case R.id.btn_epg:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_EPG);
				break;
			case R.id.imageButton_digits:
				showdigits();
				break;
			case R.id.imageButton_slider_button:
				// The direction comes from the shared flag: 0 shows, 1 hides, and any other value
				// does nothing.
				if(HideorShowFlag == 0 ) {
					// show direction controller
					showdirectionController();
				} else if(HideorShowFlag == 1) {
					// hide direction controller
					hidedirectionController();
				}
				break;
			case R.id.imageButton_record:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_RECORD);
				break;
			case R.id.imageButton_play:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PLAY);
				break;
			case R.id.imageButton_pause:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PAUSE);
				break;
			case R.id.imageButton_stop:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_STOP);
				break;
			case R.id.imageButton_fast_backwrad:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_FAST_BACKWARD);
				break;
			case R.id.imageButton_fast_forward:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_FAST_FORWARD);
				break;
			case R.id.imageButton_previous:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PREVIOUS);
				break;
			case R.id.imageButton_next:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_NEXT);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Does nothing if the keypad was never opened or is no longer showing. After dismissing, it
	 * drops the reference, so a second call, such as from a later fling, does nothing.
	 */
	private void closePopWindow() {
		if(null != popupWindow_digits && popupWindow_digits.isShowing()) {
			popupWindow_digits.dismiss();
			popupWindow_digits = null;
		}
	}
}
