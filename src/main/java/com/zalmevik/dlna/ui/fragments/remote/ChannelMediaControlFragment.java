/*
 * Drives the channel and media page of a remote by turning touches and clicks on its buttons into
 * key codes sent through RemoteActivity's static sendKey, sendKeySeries and stopSendKeySeries.
 * Volume, channel and arrow buttons use a touch listener that starts a repeating series on press
 * and stops it on release or cancel. The other buttons send one key per click through a shared
 * click listener. A slider button swaps a ViewFlipper between a hidden and a shown direction
 * controller, tracked in a static flag. A keypad popup reuses that click listener, and one gesture
 * detector, fed by both the activity and the popup, closes the popup on a quick upward fling and
 * may also hide the controller.
 */
package com.zalmevik.dlna.ui.fragments.remote;

import static com.zalmevik.dlna.ui.activities.remote.RemoteActivity.sendKey;
import static com.zalmevik.dlna.ui.activities.remote.RemoteActivity.sendKeySeries;
import static com.zalmevik.dlna.ui.activities.remote.RemoteActivity.stopSendKeySeries;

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

public class ChannelMediaControlFragment extends Fragment {
	private ImageButton imageButton_vol_up;
	private ImageButton imageButton_vol_down;
	private ImageButton imageButton_ch_up;
	private ImageButton imageButton_ch_down;
	private ImageButton imageButton_digits;
	private ImageButton imageButton_record;
	private ImageButton imageButton_play;
	private ImageButton imageButton_pause;
	private ImageButton imageButton_stop;
	private ImageButton imageButton_fast_backward;
	private ImageButton imageButton_fast_forward;
	private ImageButton imageButton_privious;
	private ImageButton imageButton_next;
	/**
	 * Toggles the direction controller; its background switches between the show and hide
	 * selectors to match HideorShowFlag.
	 */
	private ImageButton imageButton_sliderButton;
	/**
	 * 0 means the direction controller is hidden and 1 means it is shown. Being static, the value
	 * is shared by every instance of this fragment; each new view sets it back to 0.
	 */
	private static int HideorShowFlag = 0;
	private Button btn_input;
	private Button btn_last;
	private Button btn_gudie;
	private Button btn_3D;
	private Button btn_left_up;
	private Button btn_left_down;
	private Button btn_right_down;
	private Button btn_right_up;
	private Button btn_up;
	private Button btn_down;
	private Button btn_left;
	private Button btn_right;
	private Button btn_ok;
	private ImageView imageView_shadow;
	private LinearLayout vol_layout;
	private LinearLayout ch_layout;
	private ViewFlipper viewFlipper;
	private LinearLayout Input_layout;
	private LinearLayout viewfliper_LinearLayout;
	private TextView tx_01;
	private TextView tx_02;
	private TextView tx_03;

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
	private Button btn__digits_ok;
	private Button btn__digits_reduce;
	private ImageButton imageButton_digits_back;

	/**
	 * One detector serves both the activity-level touches registered in onCreateView and touches
	 * inside the keypad popup, so a fling in either place runs the same onFling.
	 */
	private GestureDetector mGestureDetector;

	/**
	 * Holds the keypad popup while it exists; closePopWindow dismisses it and sets this back to
	 * null, and showdigits builds a fresh one each time it runs.
	 */
	private PopupWindow popupWindow_digits;

	
	/**
	 * Handed to RemoteActivity.registerMyOnTouchListener; each MotionEvent it receives is passed
	 * to mGestureDetector.
	 */
	private RemoteActivity.MyOnTouchListener myOnTouchListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.remote_channel, container, false);
		// a new flipper shows its first child, the hidden controller
		HideorShowFlag = 0;
		// findviews must run first because both setup calls dereference the fields it fills; an id
		// missing from the layout would show up as a NullPointerException in those calls.
		findviews(view);
		setOnTouchListener();
		setOnClickLisenters();
		
		//添加remoteactivity的触摸事件
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {        
	        @Override        
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {        
	        // Counts only upward swipes, with e1 as the down event and e2 as the current one: a
	        // start at y=400 ending at y=330 gives 70, which passes the 50-pixel minimum.
	        if (e1.getY() - e2.getY() >= 50) {	        	
	        	// Upward motion has a negative Y velocity, so the fling must also exceed 600
	        	// pixels per second upward; -800 passes, -500 does not.
	        	if (velocityY < -600) {	        		
	        		// The popup is closed on every such fling, whether or not the controller is
	        		// shown.
	        		closePopWindow();	        		
	        		// The controller is hidden only when it is currently shown and
	        		// RemoteActivity.getChannelFlag() returns 1; otherwise the flipper is left as
	        		// it is.
	        		if (HideorShowFlag == 1 && RemoteActivity.getChannelFlag() == 1) {        			
	        			hidedirectionController();       			
	        		} 
	        	}   	  	        	
	        } 	        
	        // The base class result is returned, so the fling is not reported as consumed.
	        return super.onFling(e1, e2, velocityX, velocityY);       
	        }        
		}); 
		
		myOnTouchListener = new RemoteActivity.MyOnTouchListener() {		
			@Override
			public boolean onTouch(MotionEvent ev) {				
				return mGestureDetector.onTouchEvent(ev);
			}
		};		
		((RemoteActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);		
		return view;		
	}
		

	/**
	 * Press-and-hold handling for the arrow, volume and channel buttons. ACTION_DOWN highlights
	 * the pressed control and starts a repeating key series, and ACTION_UP or ACTION_CANCEL
	 * restores every highlight and stops the series.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setBgPressed(v.getId());
				// Arrow keys pass 0 as the second argument to sendKeySeries, and volume and
				// channel keys pass 1. Any other id gets only the highlight step, which itself
				// ignores unknown ids.
				switch (v.getId()) {
				case R.id.btn_up:
					sendKeySeries(remoteKeyCode_boxv4.KEYCODE_UP,0);
					break;
				case R.id.btn_left:
					sendKeySeries(remoteKeyCode_boxv4.KEYCODE_LEFT,0);
					break;
				case R.id.btn_right:
					sendKeySeries(remoteKeyCode_boxv4.KEYCODE_RIGHT,0);
					break;
				case R.id.btn_down:
					sendKeySeries(remoteKeyCode_boxv4.KEYCODE_DOWN,0);
					break;
				case R.id.imageButton_vol_up:
					sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_UP,1);
					break;
				case R.id.imageButton_vol_down:
					sendKeySeries(remoteKeyCode_boxv4.KEYCODE_VOL_DOWN,1);
					break;
				case R.id.imageButton_ch_up:
					sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_UP,1);
					break;
				case R.id.imageButton_ch_down:
					sendKeySeries(remoteKeyCode_boxv4.KEYCODE_CH_DOWN,1);
					break;
				default:
					break;
				}
			}
			// Release resets all backgrounds at once rather than only the pressed one.
			// stopSendKeySeries runs for any button, so a cancel, as when the finger leaves the
			// view, also ends the repeat.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				setBgUnPressed();
				stopSendKeySeries();
			}
			// Returning false leaves the event unconsumed, so the view's own pressed state and
			// click handling still run.
			return false;
		}
	};

	/**
	 * One listener serves both the main page buttons and the keypad popup buttons, dispatching on
	 * view id to a single sendKey call per click.
	 */
	private View.OnClickListener OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_digits_1:
				sendKey(remoteKeyCode_boxv4.KEYCODE_1);
				break;
			case R.id.btn_digits_2:
				sendKey(remoteKeyCode_boxv4.KEYCODE_2);
				break;
			case R.id.btn_digits_3:
				sendKey(remoteKeyCode_boxv4.KEYCODE_3);
				break;
			case R.id.btn_digits_4:
				sendKey(remoteKeyCode_boxv4.KEYCODE_4);
				break;
			case R.id.btn_digits_5:
				sendKey(remoteKeyCode_boxv4.KEYCODE_5);
				break;
			case R.id.btn_digits_6:
				sendKey(remoteKeyCode_boxv4.KEYCODE_6);
				break;
			case R.id.btn_digits_7:
				sendKey(remoteKeyCode_boxv4.KEYCODE_7);
				break;
			case R.id.btn_digits_8:
				sendKey(remoteKeyCode_boxv4.KEYCODE_8);
				break;
			case R.id.btn_digits_9:
				sendKey(remoteKeyCode_boxv4.KEYCODE_9);
				break;
			case R.id.btn_digits_reduce:
				sendKey(remoteKeyCode_boxv4.KEYCODE_MINUS);
				break;
			case R.id.btn_digits_0:
				sendKey(remoteKeyCode_boxv4.KEYCODE_0);
				break;
			case R.id.btn_digits_ok:
				sendKey(remoteKeyCode_boxv4.KEYCODE_OK);
				break;
				
			// The upper-left corner button sends no key; it only shows the VoiceFunction string as
			// a short toast.
			case R.id.btn_left_up:
				Toast.makeText(getActivity(),getResources().getString(R.string.VoiceFunction), Toast.LENGTH_SHORT).show();				
				break;
			case R.id.btn_right_up:
				sendKey(remoteKeyCode_boxv4.KEYCODE_SETTING);
				break;
			case R.id.btn_left_down:
				sendKey(remoteKeyCode_boxv4.KEYCODE_RETURN);
				break;
			case R.id.btn_right_down:
				sendKey(remoteKeyCode_boxv4.KEYCODE_MENU);
				break;
			// The centre OK and the keypad's OK both send KEYCODE_OK.
			case R.id.btn_ok:
				sendKey(remoteKeyCode_boxv4.KEYCODE_OK);
				break;
			case R.id.imageButton_digits:
				showdigits();
				break;
			case R.id.btn_gudie:
				sendKey(remoteKeyCode_boxv4.KEYCODE_GUIDE);
				break;
			// Chooses the branch by HideorShowFlag; a value other than 0 or 1 would leave the
			// controller unchanged.
			case R.id.imageButton_slider_button:
				if (HideorShowFlag == 0) {
					showdirectionController();
				} else if (HideorShowFlag == 1) {
					hidedirectionController();
				}
				break;
			case R.id.imageButton_record:
				sendKey(remoteKeyCode_boxv4.KEYCODE_RECORD);
				break;
			case R.id.imageButton_play:
				sendKey(remoteKeyCode_boxv4.KEYCODE_PLAY);
				break;
			case R.id.imageButton_pause:
				sendKey(remoteKeyCode_boxv4.KEYCODE_PAUSE);
				break;
			case R.id.imageButton_stop:
				sendKey(remoteKeyCode_boxv4.KEYCODE_STOP);
				break;
			case R.id.imageButton_fast_backwrad:
				sendKey(remoteKeyCode_boxv4.KEYCODE_FAST_BACKWARD);
				break;
			case R.id.imageButton_fast_forward:
				sendKey(remoteKeyCode_boxv4.KEYCODE_FAST_FORWARD);
				break;
			case R.id.imageButton_previous:
				sendKey(remoteKeyCode_boxv4.KEYCODE_PREVIOUS);
				break;
			case R.id.imageButton_next:
				sendKey(remoteKeyCode_boxv4.KEYCODE_NEXT);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Looks up the main layout's views by id into fields. The keypad views are found separately in
	 * finddigitsViews because they live in the popup's own inflated layout.
	 */
	private void findviews(View view) {
		imageButton_vol_up = (ImageButton) view
				.findViewById(R.id.imageButton_vol_up);
		imageButton_vol_down = (ImageButton) view
				.findViewById(R.id.imageButton_vol_down);
		imageButton_ch_up = (ImageButton) view
				.findViewById(R.id.imageButton_ch_up);
		imageButton_ch_down = (ImageButton) view
				.findViewById(R.id.imageButton_ch_down);
		imageButton_digits = (ImageButton) view
				.findViewById(R.id.imageButton_digits);
		imageButton_record = (ImageButton) view
				.findViewById(R.id.imageButton_record);
		imageButton_play = (ImageButton) view
				.findViewById(R.id.imageButton_play);
		imageButton_pause = (ImageButton) view
				.findViewById(R.id.imageButton_pause);
		imageButton_stop = (ImageButton) view
				.findViewById(R.id.imageButton_stop);
		imageButton_fast_backward = (ImageButton) view
				.findViewById(R.id.imageButton_fast_backwrad);
		imageButton_fast_forward = (ImageButton) view
				.findViewById(R.id.imageButton_fast_forward);
		imageButton_privious = (ImageButton) view
				.findViewById(R.id.imageButton_previous);
		imageButton_next = (ImageButton) view.findViewById(R.id.imageButton_next);
		imageButton_sliderButton = (ImageButton) view
				.findViewById(R.id.imageButton_slider_button);
		btn_left_up = (Button) view.findViewById(R.id.btn_left_up);
		btn_left_down = (Button) view.findViewById(R.id.btn_left_down);
		btn_right_down = (Button) view.findViewById(R.id.btn_right_down);
		btn_right_up = (Button) view.findViewById(R.id.btn_right_up);
		btn_up = (Button) view.findViewById(R.id.btn_up);
		btn_down = (Button) view.findViewById(R.id.btn_down);
		btn_left = (Button) view.findViewById(R.id.btn_left);
		btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		imageView_shadow = (ImageView) view.findViewById(R.id.imageView_shadow);
		vol_layout = (LinearLayout) view.findViewById(R.id.vol_layout);
		ch_layout = (LinearLayout) view.findViewById(R.id.ch_layout);
		Input_layout = (LinearLayout) view.findViewById(R.id.Input_layout);
		viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
		btn_input = (Button) view.findViewById(R.id.btn_input);
		btn_last = (Button) view.findViewById(R.id.btn_last);
		btn_gudie = (Button) view.findViewById(R.id.btn_gudie);
		btn_3D = (Button) view.findViewById(R.id.btn_3d);
		viewfliper_LinearLayout = (LinearLayout) view
				.findViewById(R.id.view_fliper_linearLayout);
		tx_01 = (TextView) view.findViewById(R.id.tx_1);
		tx_02 = (TextView) view.findViewById(R.id.tx_2);
		tx_03 = (TextView) view.findViewById(R.id.tx_3);
	}

	/**
	 * Registers the buttons that send a single key per click. The arrow, volume and channel
	 * buttons are absent here because setOnTouchListener handles them.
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
		btn_input.setOnClickListener(OnClickListener);
		btn_last.setOnClickListener(OnClickListener);
		btn_3D.setOnClickListener(OnClickListener);
		btn_gudie.setOnClickListener(OnClickListener);
		btn_left_up.setOnClickListener(OnClickListener);
		btn_left_down.setOnClickListener(OnClickListener);
		btn_right_down.setOnClickListener(OnClickListener);
		btn_right_up.setOnClickListener(OnClickListener);
		btn_ok.setOnClickListener(OnClickListener);
	}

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

	/**
	 * Restores the idle drawables for the volume pad, the channel pad and the OK shadow together,
	 * since the release branch does not track which control was pressed.
	 */
	private void setBgUnPressed() {
		ch_layout.setBackgroundResource(R.drawable.channel_page_button);
		vol_layout.setBackgroundResource(R.drawable.channel_page_button);
		imageView_shadow.setBackgroundResource(R.drawable.ok_bottom);
	}

	/**
	 * Arrow ids swap the shadow image around OK toward that direction, while volume and channel
	 * ids highlight the top or bottom half of their pad; other ids change nothing.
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
	 * Animations are set before showNext so the flip itself uses them. The three text labels are
	 * hidden and the flipper container's layout weight is raised from 5.72 to 6.42.
	 */
	private void showdirectionController() {
		viewFlipper.setOutAnimation(getActivity(), R.anim.fliper_push_out);
		viewFlipper.setInAnimation(getActivity(), R.anim.pop_slide_down);
		tx_01.setVisibility(View.GONE);
		tx_02.setVisibility(View.GONE);
		tx_03.setVisibility(View.GONE);
		((LinearLayout.LayoutParams) (viewfliper_LinearLayout
				.getLayoutParams())).weight = (float) 6.42;
		viewFlipper.showNext();
		// The flag and the slider's hide selector are updated after the flip, so the next slider
		// click or fling takes the hide path.
		HideorShowFlag = 1;
		imageButton_sliderButton
				.setBackgroundResource(R.drawable.slider_hide_selector);
	}

	/**
	 * Mirrors showdirectionController with the reverse animations: it flips back, shows the labels
	 * again, restores the weight to 5.72 and resets the flag to 0.
	 */
	private void hidedirectionController() {
		viewFlipper.setOutAnimation(getActivity(), R.anim.pop_slide_up);
		viewFlipper.setInAnimation(getActivity(), R.anim.fliper_push_in);
		viewFlipper.showNext();
		tx_01.setVisibility(View.VISIBLE);
		tx_02.setVisibility(View.VISIBLE);
		tx_03.setVisibility(View.VISIBLE);
		((LinearLayout.LayoutParams) (viewfliper_LinearLayout
				.getLayoutParams())).weight = (float) 5.72;
		HideorShowFlag = 0;
		imageButton_sliderButton
				.setBackgroundResource(R.drawable.slider_button_selector);
	}

	/**
	 * Inflates the keypad layout with no parent and wraps it in a full-screen PopupWindow placed
	 * at the top-left of the activity's remote_tab view. Its buttons are looked up and wired after
	 * each inflation.
	 */
	private void showdigits() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_window_digits, null);
		popupWindow_digits = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// Focusable lets the popup take focus and key events away from the activity window while
		// it is shown.
		popupWindow_digits.setFocusable(true);
		popupWindow_digits.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_digits.setAnimationStyle(R.style.SlideUpDownAnimation);
		popupWindow_digits.showAtLocation(
				(View) getActivity().findViewById(R.id.remote_tab), Gravity.LEFT
                | Gravity.TOP, 0, 0);
		finddigitsViews(view);
		setdigitsOnClickListener();

		// The back button closes the keypad on ACTION_UP, and returning false lets the button
		// still show its pressed state.
		imageButton_digits_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {					
					closePopWindow();
				}
				return false;
			}
		});
		
		//添加popupwindow的滑动事件
		popupWindow_digits.setTouchInterceptor(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                // Every touch on the popup reaches mGestureDetector first, so an upward fling over
                // the keypad closes it. The detector's result decides whether the touch stops here
                // or goes on to the keypad buttons.
                return mGestureDetector.onTouchEvent(event);  
            }  
        });		
	}

	/**
	 * Fields filled here point into the latest popup view and are replaced each time showdigits
	 * runs.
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
	 * The back button is absent here because it closes the popup through its own touch listener,
	 * not through OnClickListener.
	 */
	private void setdigitsOnClickListener() {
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
	 * Does nothing when no popup exists or it is already hidden. Setting the field to null
	 * afterwards makes repeat calls from later flings skip the dismiss.
	 */
	private void closePopWindow() {
		if (popupWindow_digits != null && popupWindow_digits.isShowing()) {
			popupWindow_digits.dismiss();
			popupWindow_digits = null;
		}
	}


}
