/*
 * Shows the remote's basic control page and turns each tap into a key code sent through
 * RemoteActivity's static methods. onCreateView inflates the layout, binds the views to fields and
 * attaches one shared click listener to the buttons. The four arrow buttons also get a touch
 * listener that starts a key series on press and stops it on release. The apps button opens a
 * full-screen popup whose buttons reuse the same click listener; the popup closes from its back
 * button or an upward fling. A static flag switches the panel between the colour-key row and the
 * social row.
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

public class BasicControlFragment extends Fragment {
	/**
	 * Holds the popup opened by showapps. Each open replaces it, and closePopWindow sets it back
	 * to null, so its null check makes repeated closes do nothing.
	 */
	private PopupWindow apps_popupWindow; 
	/**
	 * Built in showapps and read only by the popup's touch interceptor. That interceptor runs on a
	 * later touch, after showapps has assigned this field.
	 */
	private GestureDetector mGestureDetector;
	// basic_fragmetn ui
	private ImageButton imageButtonABCD;
	private Button imageButtonApps;
	private ImageButton imageButtonPower;
	private ImageView imageView_shadow;
	private Button btn_LiveTV, btn_home, btn_a, btn_b, btn_c, btn_d,
			btn_socialTV, btn_favorite, btn_history, btn_search,
			btn_left_up, btn_left_down, btn_right_up, btn_right_down,
			btn_up, btn_down, btn_left, btn_right, btn_ok;
	private LinearLayout abcd_layout, social_tv_layout;
	/**
	 * Static, so the 0/1 toggle state is shared by every instance of the fragment and kept when
	 * the fragment is recreated. At 0 a tap shows the colour-key row; at 1 a tap shows the social
	 * row.
	 */
	private static int ABCD_FLAG = 0;

	// pop_fragment ui
	private ImageButton imageButton_apps_back, imageButton_apps_Allapps,
			imageButton_apps_Netflix, imageButton_apps_Amazon,
			imageButton_apps_DVR, imageButton_apps_HiMedia,
			imageButton_apps_Link, imageButton_apps_PIP,
			imageButton_apps_Vudu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.remote_basic, container, false);
		// findviews must run first, because both listener setters dereference the fields it fills;
		// calling them earlier would throw NullPointerException.
		findviews(view);
		setOnTouchListener();
		setOnClickLisenters();
		return view;
	}
	
	
	
	private void findviews(View view) {
		imageButtonABCD = (ImageButton) view
				.findViewById(R.id.imageButton_abcd);
		imageButtonApps = (Button) view.findViewById(R.id.imageButton_apps);
		imageButtonPower = (ImageButton) view
				.findViewById(R.id.imageButton_power);
		imageView_shadow = (ImageView) view
				.findViewById(R.id.imageView_shadow);

		abcd_layout = (LinearLayout) view.findViewById(R.id.abcd_layout);
		social_tv_layout = (LinearLayout) view
				.findViewById(R.id.social_tv_layout);
		btn_LiveTV = (Button) view.findViewById(R.id.btn_live_tv);
		btn_home = (Button) view.findViewById(R.id.btn_home);
		btn_a = (Button) view.findViewById(R.id.btn_a);
		btn_b = (Button) view.findViewById(R.id.btn_b);
		btn_c = (Button) view.findViewById(R.id.btn_c);
		btn_d = (Button) view.findViewById(R.id.btn_d);
		btn_socialTV = (Button) view.findViewById(R.id.btn_social_tv);
		btn_favorite = (Button) view.findViewById(R.id.btn_favorite);
		btn_history = (Button) view.findViewById(R.id.btn_history);
		btn_search = (Button) view.findViewById(R.id.btn_search);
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
		imageButtonApps.setOnClickListener(onClickListener);
		imageButtonPower.setOnClickListener(onClickListener);

		btn_LiveTV.setOnClickListener(onClickListener);
		btn_home.setOnClickListener(onClickListener);
		btn_a.setOnClickListener(onClickListener);
		btn_b.setOnClickListener(onClickListener);
		btn_c.setOnClickListener(onClickListener);
		btn_d.setOnClickListener(onClickListener);
		btn_socialTV.setOnClickListener(onClickListener);
		btn_favorite.setOnClickListener(onClickListener);
		btn_history.setOnClickListener(onClickListener);
		btn_search.setOnClickListener(onClickListener);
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


	/**
	 * The arrow buttons also get the click listener, but onClick has no case for them, so their
	 * keys are sent only from this touch listener.
	 */
	private void setOnTouchListener() {
		btn_up.setOnTouchListener(onTouchListener);
		btn_down.setOnTouchListener(onTouchListener);
		btn_right.setOnTouchListener(onTouchListener);
		btn_left.setOnTouchListener(onTouchListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches by view id. Popup button ids are handled here too, because
			// setonpopupClickListener attaches this same listener. Ids with no case, such as the
			// arrow buttons, fall to default and do nothing.
			switch (v.getId()) {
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
			// Sends the key first, then calls SwitchToChannel.
			case R.id.btn_live_tv:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_LIVETV);
				RemoteActivity.SwitchToChannel();
				break;
			// This corner button sends no key; it only shows a short toast with the VoiceFunction
			// string.
			case R.id.btn_left_up:
			
				Toast.makeText(
						getActivity(),getResources().getString(R.string.VoiceFunction),Toast.LENGTH_SHORT).show();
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
			
			// Here, and for social TV, favourite and search, the key sent does not follow the
			// button's name; the constant is what goes out. Search and the popup's all-apps button
			// send the same ALLAPP key.
			case R.id.btn_history:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HIMEDIA);
				break;
			
			case R.id.btn_home:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HOME);
				break;
			case R.id.imageButton_apps_allapps:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_ALLAPP);
				break;
			case R.id.imageButton_apps_vudu:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_VUDU);
				break;
			case R.id.imageButton_apps_netflix:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_NETFLIX);
				break;
			case R.id.imageButton_apps_amazon:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_AMAZON);
				break;
			case R.id.imageButton_power:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_POWER);
				break;
			case R.id.imageButton_apps:
				showapps();
				break;
			// Each tap flips the flag between 0 and 1 and swaps the button background and which of
			// the two rows is visible. Starting from 0, a tap shows the colour-key row and hides
			// the social row; a second tap restores them.
			case R.id.imageButton_abcd:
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
			case R.id.btn_social_tv:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_INPUT);//输入源
				break;
			case R.id.btn_favorite:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PIP);
				break;
			case R.id.btn_search:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_ALLAPP);
				break;
				
			default:
				break;
			}
		}
	};

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On press, the shadow image first shows the pressed direction, then a key series for
			// that direction begins. The second argument is 0 for all four arrows.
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
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_RIGHT, 0);
					break;
				case R.id.btn_down:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_DOWN, 0);
					break;

				default:
					break;
				}
			}
			// Both release and cancel stop the series, so a gesture taken over by a parent view
			// does not leave the series running.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				setBgUnPressed();
				RemoteActivity.stopSendKeySeries();
			}

			// Returning false leaves the event unconsumed, so the button still gets its normal
			// pressed-state and click handling.
			return false;
		}
	};

	/**
	 * Resets the shadow to the unpressed image whichever arrow was released.
	 */
	private void setBgUnPressed() {
		imageView_shadow.setBackgroundResource(R.drawable.ok_bottom);
	}

	/**
	 * Ids other than the four arrows leave the shadow image unchanged.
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

		default:
			break;
		}
	}

	private void showapps() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_window_apps, null);
		apps_popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		apps_popupWindow.setFocusable(true);
		// Setting a background, even an empty BitmapDrawable, together with setFocusable lets
		// PopupWindow handle the back key and outside touches on platform versions that need a
		// background for that.
		apps_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		apps_popupWindow.setAnimationStyle(R.style.SlideUpDownAnimation);
		// Anchored to the activity's remote_tab view at the top-left with no offset. Because the
		// size fills the parent, the anchor mainly supplies the window to attach to.
		apps_popupWindow.showAtLocation((View) getActivity().findViewById(R.id.remote_tab),
				Gravity.TOP | Gravity.LEFT, 0, 0);
		
		// The lookup uses the inflated popup view, not the fragment's view, and runs on every open
		// because each open inflates fresh views.
		findpopupViews(view);
		setonpopupClickListener();

		
		// The back button closes the popup on ACTION_UP rather than through a click listener.
		// Returning false lets the touch continue normally.
		imageButton_apps_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					closePopWindow();
				}
				return false;
			}
		});
		// Every touch on the popup is first passed to the gesture detector. When the detector
		// reports the event as handled, the popup's content does not receive it.
		apps_popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}

		});
		//手势监听器
        mGestureDetector = new GestureDetector(
        		new GestureDetector.SimpleOnGestureListener(){
        			 
               
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        
               // Closes only on a fast upward swipe: the finger must end at least 50 pixels above
               // where it started, with upward speed above 600 pixels per second. For example,
               // going from y 400 to y 320 at velocityY −900 closes it, while the same distance at
               // −400 does not.
               if((e1.getY() - e2.getY()) >= 50 && velocityY < -600){
            	   closePopWindow();
               }
               							
            return super.onFling(e1, e2, velocityX, velocityY);
     		}
     	 
       });

	}

	/**
	 * Only these five are looked up; the other popup button fields are never assigned here.
	 */
	private void findpopupViews(View view) {
		imageButton_apps_back = (ImageButton) view
				.findViewById(R.id.imageButton_apps_back);
		imageButton_apps_Allapps = (ImageButton) view
				.findViewById(R.id.imageButton_apps_allapps);
		imageButton_apps_Netflix = (ImageButton) view
				.findViewById(R.id.imageButton_apps_netflix);
		imageButton_apps_Amazon = (ImageButton) view
				.findViewById(R.id.imageButton_apps_amazon);
		imageButton_apps_Vudu = (ImageButton) view
				.findViewById(R.id.imageButton_apps_vudu);

	}

	/**
	 * The back button is left out because it has its own touch listener in showapps. Each of these
	 * four ids has a case in the shared onClick switch.
	 */
	private void setonpopupClickListener() {
		imageButton_apps_Allapps.setOnClickListener(onClickListener);
		imageButton_apps_Netflix.setOnClickListener(onClickListener);
		imageButton_apps_Amazon.setOnClickListener(onClickListener);
		imageButton_apps_Vudu.setOnClickListener(onClickListener);
	}

	/**
	 * Does nothing when no popup exists or it is already hidden. Clearing the field means a fling
	 * and a back tap in quick succession dismiss the popup only once.
	 */
	protected void closePopWindow() {
		if (apps_popupWindow != null && apps_popupWindow.isShowing()) {
			apps_popupWindow.dismiss();
			apps_popupWindow = null;
		}

	}

}
