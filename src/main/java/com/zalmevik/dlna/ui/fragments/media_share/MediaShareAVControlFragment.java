/*
 * Adds press-and-hold remote keys to the media control screen for audio and video. Once the base
 * class has built the view, onActivityCreated looks up the volume buttons and builds one touch
 * listener that all key buttons share. The listener maps the pressed button's id to a remote key
 * code and asks the hosting MediaShareActivity to repeat that key until the touch ends. Play and
 * pause go to the base class click handler, which sends their view ids as DLNA commands.
 */
package com.zalmevik.dlna.ui.fragments.media_share;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.common.remoteKeyCode;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.ui.activities.media_share.MediaShareActivity;

public class MediaShareAVControlFragment extends MediaShareControlFragment  {


	private Button mBtnVolumeDown;
	private Button mBtnVolumeUp;
	protected View.OnTouchListener OnControlButtonTouch;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/*
	     * Get the reference to volume buttons
	     */
	    mBtnVolumeDown = (Button) getActivity().findViewById(R.id.ImageButtonVolumnDown);
	    mBtnVolumeUp = (Button) getActivity().findViewById(R.id.ImageButtonVolumnUp);
		// ACTION_DOWN starts a key series through the activity. Every other action but MOVE, such
		// as UP or CANCEL, stops it.
		OnControlButtonTouch = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d(TAG, "onTouch:"+event.getAction());
				
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					switch (v.getId()) {
					case R.id.ImageButtonVolumnDown:
						if (getActivity() != null) {
							((MediaShareActivity) getActivity()).sendKeySeries(
									remoteKeyCode.KEYCODE_VOL_DOWN, 0);
						}
						break;
					case R.id.ImageButtonVolumnUp:
						if (getActivity() != null) {
							((MediaShareActivity) getActivity()).sendKeySeries(
									remoteKeyCode.KEYCODE_VOL_UP, 0);
						}
						break;
					case R.id.imageButtonBackward:
						if (getActivity() != null) {
							((MediaShareActivity) getActivity()).sendKeySeries(
									remoteKeyCode.KEYCODE_FAST_BACKWARD, 0);
						}
						break;
					case R.id.ImageButtonForward:
						if (getActivity() != null) {
							((MediaShareActivity) getActivity()).sendKeySeries(
									remoteKeyCode.KEYCODE_FAST_FORWARD, 0);
						}
						break;
					}
				}else if (event.getAction() != MotionEvent.ACTION_MOVE) {
					((MediaShareActivity) getActivity()).stopSendKeySeries();
				}
				// Returning false leaves the event unconsumed, so the button still does its own
				// touch handling, such as showing its pressed state.
				return false;
			}
		};
		// In demo mode no listener is attached, so these buttons do nothing.
		if (!demoMode)
		{
			mBtnVolumeDown.setOnTouchListener(OnControlButtonTouch);
			mBtnVolumeUp.setOnTouchListener(OnControlButtonTouch);
			mBtnPlay.setOnClickListener(onButtonClick);
			mBtnPause.setOnClickListener(onButtonClick);
		}
	}
	
	@Override
	protected void dmrPlaybackStatusChanged(JniDlnaPlayControl.DlnaPlayControlInfo controlInfo) {
	}
}
