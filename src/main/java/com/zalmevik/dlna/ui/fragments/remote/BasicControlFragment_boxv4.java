/*
 * Builds the basic remote-control panel for the box and turns taps into key codes passed to
 * RemoteActivity's static sendKey. onCreateView inflates the layout, looks up the views, then
 * attaches one shared click listener to the buttons. The four arrow buttons also get a touch
 * listener that starts a repeating key series on press and stops it on release, while swapping the
 * shadow image under the OK pad. The ABCD button toggles between the colour-key row and the social
 * TV row using a static flag. The apps button opens a full-screen popup whose buttons reuse the
 * same click listener by id; the popup closes from its back button or an upward fling.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.remoteKeyCode_boxv4;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;

public class BasicControlFragment_boxv4  extends Fragment{
	
	private Button btn_a,btn_b,btn_c,btn_d,btn_socialTV,btn_favorite,btn_search,btn_Media,btn_LiveTV;
	private Button btn_up,btn_down,btn_right,btn_left,btn_left_up,btn_left_down,btn_right_down,btn_right_up,btn_ok;
	private ImageButton imageButtonABCD,imageButtonPower;
	private Button imageButtonApps;
	private GestureDetector mGestureDetector;
	private ImageView imageView_shadow;
	private LinearLayout abcd_layout,social_tv_layout;
	/**
	 * Static, so this toggle state is shared by every instance of the fragment and outlives a
	 * recreated view. Only 0 and 1 are written: at 0 the next ABCD tap shows the colour-key row,
	 * and at 1 it brings back the social TV row.
	 */
	private static int ABCD_FLAG = 0;
	private ImageButton imageButton_apps_Allapps, imageButton_apps_back,
	imageButton_apps_PIP, imageButton_apps_HiMedia,
	imageButton_apps_DVR,
	imageButton_apps_Amazon, imageButton_apps_Vudu;
	private ImageButton imageButton_apps_Link,imageButton_apps_Netflix;
	private PopupWindow apps_popupWindow;



	/**
	 * Single dispatcher for both main-panel and popup buttons, chosen by view id. Ids without a
	 * case fall to default and do nothing. That includes the four arrows, which carry click
	 * listeners but send their keys from the touch listener instead.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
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
			case R.id.btn_live_tv:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_LIVETV);
			// Sends the Live TV key first and then calls SwitchToChannel, in that order.
			RemoteActivity.SwitchToChannel();				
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
			case R.id.btn_Media:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_HIMEDIA);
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
			case R.id.imageButton_abcd:
				// Flips both rows and the button artwork together, so exactly one of abcd_layout
				// and social_tv_layout is visible after each tap.
				if(ABCD_FLAG==0){
					imageButtonABCD.setBackgroundResource(R.drawable.four_color_selected);
					abcd_layout.setVisibility(View.VISIBLE);
					social_tv_layout.setVisibility(View.GONE);
					ABCD_FLAG = 1;
				}else if(ABCD_FLAG==1){
					imageButtonABCD.setBackgroundResource(R.drawable.four_color);
					abcd_layout.setVisibility(View.GONE);
					social_tv_layout.setVisibility(View.VISIBLE);
					ABCD_FLAG = 0;
				}
				break;
			case R.id.btn_social_tv:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_DVR);
				break;
			case R.id.btn_favorite:
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_PIP);
				break;
			case R.id.btn_search:
				// Search sends the same key as the popup's all-apps button.
				RemoteActivity.sendKey(remoteKeyCode_boxv4.KEYCODE_ALLAPP);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Drives press-and-hold for the arrows. ACTION_DOWN highlights the pressed side and starts a
	 * key series, and ACTION_UP or ACTION_CANCEL resets the image and stops the series.
	 */
	private OnTouchListener onTouchListener = new OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				setBgPressed(v.getId());
				switch (v.getId()) {
				case R.id.btn_up:
					RemoteActivity.sendKeySeries(remoteKeyCode_boxv4.KEYCODE_UP,0);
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
			// CANCEL is handled like UP so a series started on press also stops when the gesture
			// is cancelled rather than lifted. Without it, the series would keep running.
			if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
				setBgUnPressed();
				RemoteActivity.stopSendKeySeries();
			}
			// Returning false leaves the event unconsumed, so the button's normal press handling
			// and click dispatch still run.
			return false;
		}
		
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container.
		View v = inflater.inflate(R.layout.remote_basic_boxv4, container, false);
		// Views must be looked up before the listener setters run, since those setters dereference
		// the fields filled here.
		findviews(v);
		setOnTouchListener();
		setOnClickLisenters();
		return v;
	}

	private void findviews(View v){
		imageButtonABCD = (ImageButton) v.findViewById(R.id.imageButton_abcd);
		imageButtonApps = (Button)v.findViewById(R.id.imageButton_apps);
		imageButtonPower = (ImageButton) v.findViewById(R.id.imageButton_power);
		imageView_shadow = (ImageView) v.findViewById(R.id.imageView_shadow);
		abcd_layout = (LinearLayout) v.findViewById(R.id.abcd_layout);
		social_tv_layout = (LinearLayout) v.findViewById(R.id.social_tv_layout);
		btn_LiveTV = (Button) v.findViewById(R.id.btn_live_tv);
		btn_a = (Button) v.findViewById(R.id.btn_a);
		btn_b = (Button) v.findViewById(R.id.btn_b);
		btn_c = (Button) v.findViewById(R.id.btn_c);
		btn_d = (Button) v.findViewById(R.id.btn_d);
		btn_socialTV = (Button) v.findViewById(R.id.btn_social_tv);
		btn_favorite = (Button) v.findViewById(R.id.btn_favorite);
		btn_Media = (Button)v.findViewById(R.id.btn_Media);
		btn_search = (Button)v.findViewById(R.id.btn_search);
		btn_left_up = (Button) v.findViewById(R.id.btn_left_up);
		btn_left_down = (Button) v.findViewById(R.id.btn_left_down);
		btn_right_down = (Button) v.findViewById(R.id.btn_right_down);
		btn_right_up = (Button) v.findViewById(R.id.btn_right_up);
		btn_up = (Button)v.findViewById(R.id.btn_up);
		btn_down = (Button) v.findViewById(R.id.btn_down);
		btn_left = (Button)v.findViewById(R.id.btn_left);
		btn_right = (Button) v.findViewById(R.id.btn_right);
		btn_ok = (Button) v.findViewById(R.id.btn_ok);
	}
	
	private void setOnClickLisenters(){
		imageButtonABCD.setOnClickListener(onClickListener);
		imageButtonApps.setOnClickListener(onClickListener);
		imageButtonPower.setOnClickListener(onClickListener);
		btn_LiveTV.setOnClickListener(onClickListener);
		btn_a.setOnClickListener(onClickListener);
		btn_b.setOnClickListener(onClickListener);
		btn_c.setOnClickListener(onClickListener);
		btn_d.setOnClickListener(onClickListener);
		btn_socialTV.setOnClickListener(onClickListener);
		btn_favorite.setOnClickListener(onClickListener);
		btn_Media.setOnClickListener(onClickListener);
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
	
	private void setOnTouchListener(){
		btn_up.setOnTouchListener(onTouchListener);
		btn_down.setOnTouchListener(onTouchListener);
		btn_right.setOnTouchListener(onTouchListener);
		btn_left.setOnTouchListener(onTouchListener);
	}
	
	/**
	 * Restores the neutral OK-pad image shown when no arrow is held.
	 */
	private void setBgUnPressed(){
		imageView_shadow.setBackgroundResource(R.drawable.ok_bottom);
	}
	
	/**
	 * Picks the shadow image matching the pressed arrow. Any other id leaves the current image
	 * unchanged.
	 */
	private void setBgPressed(int id){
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


/**
 * Each call inflates a fresh popup and stores it in apps_popupWindow, replacing the previous
 * reference. The popup fills the window and is anchored at the top-left of the activity's
 * remote_tab view.
 */
private void showapps() {
	LayoutInflater inflater_apps = LayoutInflater.from(getActivity());
	View view = inflater_apps.inflate(R.layout.popup_window_apps, null);
	apps_popupWindow = new PopupWindow(view,
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	// Focusable lets the popup receive key and touch input ahead of the panel beneath it.
	apps_popupWindow.setFocusable(true);

	apps_popupWindow.setBackgroundDrawable(new BitmapDrawable());
	apps_popupWindow.setAnimationStyle(R.style.SlideUpDownAnimation);
	// Requires the hosting activity to contain a view with id remote_tab, used as the anchor
	// token.
	apps_popupWindow.showAtLocation((View) getActivity().findViewById(R.id.remote_tab), Gravity.LEFT | Gravity.TOP, 0, 0);
	/*
	 * findviews
	 */
	findpopupViews(view);
	/*
	 * setListeners
	 */
	setonpopupClickListener();
	// Closes on finger lift. Returning false still lets the button show its pressed state.
	imageButton_apps_back.setOnTouchListener(new OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				closePopWindow();
			}
			return false;
		}
		
	});
	
	// An upward fling on the popup closes it
	apps_popupWindow.setTouchInterceptor(new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every touch on the popup passes through the detector first. A true result from it
			// consumes the event before the popup's own views see it.
			return mGestureDetector.onTouchEvent(event);
		}
	});
	// Assigned after the interceptor is installed, which works because the interceptor reads this
	// field only when a touch arrives, after this method has finished.
	mGestureDetector = new GestureDetector(
			new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					// Requires an upward drag of at least 50 pixels and an upward speed above 600
					// pixels per second. For example, a fling from y=400 to y=320 at velocityY
					// -900 gives 80 ≥ 50 and -900 < -600, so the popup closes; the same path at
					// -400 does not.
					if (e1.getY() - e2.getY() >= 50 && velocityY < -600) {
						closePopWindow();
					}
					return super.onFling(e1, e2, velocityX, velocityY);
				}
			});
}

/**
 * Must run before setonpopupClickListener and the back-button listener, which dereference these
 * fields.
 */
private void findpopupViews(View view) {
	imageButton_apps_back = (ImageButton) view
			.findViewById(R.id.imageButton_apps_back);
	imageButton_apps_Allapps = (ImageButton) view
			.findViewById(R.id.imageButton_apps_allapps);
	imageButton_apps_Netflix = (ImageButton)view.findViewById(R.id.imageButton_apps_netflix);
	imageButton_apps_Amazon = (ImageButton) view.findViewById(R.id.imageButton_apps_amazon);
	imageButton_apps_Vudu = (ImageButton) view.findViewById(R.id.imageButton_apps_vudu);

}

/**
 * Popup buttons route into the shared onClickListener, where their ids map to app-launch key
 * codes.
 */
private void setonpopupClickListener() {
	imageButton_apps_Allapps.setOnClickListener(onClickListener);
	imageButton_apps_Netflix.setOnClickListener(onClickListener);
	imageButton_apps_Amazon.setOnClickListener(onClickListener);
	imageButton_apps_Vudu.setOnClickListener(onClickListener);

}

/**
 * Safe to call repeatedly: it does nothing when there is no popup or it is already hidden. It
 * clears the field only after an actual dismiss.
 */
protected void closePopWindow() {
	if (apps_popupWindow != null) {
		if (apps_popupWindow.isShowing()) {
			apps_popupWindow.dismiss();
			apps_popupWindow = null;
		}
	}

}
}
