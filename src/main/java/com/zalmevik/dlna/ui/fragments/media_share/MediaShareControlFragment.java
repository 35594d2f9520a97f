/*
 * Base for the screens that control media pushed to a DMR. newInstance picks the picture, music or
 * movie subclass and stores the title, layout id and demo flag as arguments. onCreate reads them
 * back, and onCreateView inflates that layout, finds the title, play, pause and logout views and
 * builds a shared click handler; subclasses bind the buttons later, in onActivityCreated. Between
 * onStart and onStop the fragment is registered with JniDlnaPlayControl, filters its notifications
 * and passes status reports to the subclass.
 */
package com.zalmevik.dlna.ui.fragments.media_share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.interfaces.IMedia;
import com.zalmevik.dlna.ui.activities.media_share.MediaShareActivity;

/**
 * 
 * This is a fragment to control the media pushed to a DMR.
 */
public abstract class MediaShareControlFragment extends Fragment  implements JniDlnaPlayControl.PlayControlListener{
	protected static final String TAG = "MediaShareControlFragment";
	protected TextView txtViewMediaTitle;
	protected static final String KEY_TITLE = "title";
	protected static final String KEY_FRAGMENT_LAYOUT_ID = "layoutID";
	protected int mFragmentLayoutID;
	protected View.OnClickListener onButtonClick;
	protected Button mBtnPlay;
	protected Button mBtnPause;
	protected Button mBtnLogout;
	protected String mediaTitle;
	protected boolean demoMode;

	/**
	 * mediaType 0 gives the picture screen, 1 the music screen and 2 the movie screen. A null
	 * media stores a null title, which onCreateView then shows as empty text.
	 */
	public static Fragment newInstance(IMedia media, int layoutID, int mediaType, boolean isDemoMode) {
		MediaShareControlFragment fragment = null;
		//get different fragment according to different mediatype
		switch(mediaType){
		case 0:
			fragment = new MediaSharePictureControlFragment();
			break;
		case 1:
			fragment = new MediaShareMusicControlFragment();
			break;
		case 2:
			fragment = new MediaShareMovieControlFragment();
			break;
		}
		
	    Bundle args = new Bundle();
	    args.putString(KEY_TITLE, media==null?null:media.getGenericTitle());
	    args.putInt(KEY_FRAGMENT_LAYOUT_ID, layoutID);
	    args.putBoolean(BaseFragmentActivity.KEY_DEMO, isDemoMode);
	    fragment.setArguments(args);
	    return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the arguments set by newInstance. These values choose the layout inflated in
		// onCreateView and decide whether subclasses attach any listeners.
		mediaTitle = getArguments().getString(KEY_TITLE);
		mFragmentLayoutID = getArguments().getInt(KEY_FRAGMENT_LAYOUT_ID);
		demoMode = getArguments().getBoolean(BaseFragmentActivity.KEY_DEMO);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(mFragmentLayoutID, container, false);
		//get the reference to textview_title
		txtViewMediaTitle = (TextView) v.findViewById(R.id.textViewTitle);
		txtViewMediaTitle.setText(mediaTitle==null?"":mediaTitle);
		
		/*
	     * Get the reference to play buttons
	     */
	    mBtnPlay = (Button) v.findViewById(R.id.ImageButtonPlay);
	    mBtnPause = (Button) v.findViewById(R.id.ImageButtonPause);
	    mBtnLogout = (Button) v.findViewById(R.id.ImageButtonLogout);
	    // One handler serves every button bound to it. The clicked view's own id is sent as the
	    // DLNA command, so a button's id is what identifies its command.
	    onButtonClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					((MediaShareActivity) getActivity()).sendDLNACommand(v.getId());
				}
			}
		};
		// Only logout is bound here; subclasses bind play and pause. In demo mode nothing is
		// bound.
		if (!demoMode)
			mBtnLogout.setOnClickListener(onButtonClick);
	    
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		//append itself to listeners of jniDLNA
		JniDlnaPlayControl.appendPlayControlMonitor(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		//remove jniDLNA listeners of this fragment
		JniDlnaPlayControl.removePlayControlMonitor(this);
	}

	//receive jniDLNA DLNA_play control from DMR through jni
	@Override
	public void onPlayControlNotify(JniDlnaPlayControl.DlnaPlayControlInfo controlInfo) {
		Log.d(TAG, String.format("onPlayControlNotify control info: Device id%s, class :%s, type:%s, param:%s ", controlInfo.getDeviceId(), controlInfo.getOpClass(), controlInfo.getOpType(), controlInfo.getOpPara()));
		
		// Only notifications from the current target DMR whose op class is dlna are handled, and
		// both are compared case-insensitively. Of their op types, only DLNA_STATUS reaches the
		// subclass.
		if (controlInfo.getDeviceId().equalsIgnoreCase(JniDlnaPlayControl.getTargetDMRID()) && controlInfo.getOpClass().equalsIgnoreCase("dlna")) {
			if (controlInfo.getOpType().equalsIgnoreCase("DLNA_STATUS")) {
				Log.d(TAG, " set up play pause button");
				dmrPlaybackStatusChanged(controlInfo);
			}
			else if (controlInfo.getOpType().equalsIgnoreCase("DLNA_ VOLE")) {
			}
			else if (controlInfo.getOpType().equalsIgnoreCase("DLNA_MUTE")) {
			}
			else if (controlInfo.getOpType().equalsIgnoreCase("DLNA_DURATION")) {
			}
			else if (controlInfo.getOpType().equalsIgnoreCase("DLNA_CURPOS")) {
			}
		}
	}
	
	/**
	 * This is a call back implemented by subclass. It will be call if the DLNA_STATUS message received.
	 * @param controlInfo
	 */
	protected abstract void dmrPlaybackStatusChanged(JniDlnaPlayControl.DlnaPlayControlInfo controlInfo);
	
	/**
	 * Sets the title
	 * @param title The new title
	 */
	public void setTitle(String title) {
		// Must run after onCreateView, because it writes to the title view found there. A null
		// title is shown as empty text.
		mediaTitle = title;
		txtViewMediaTitle.setText(mediaTitle ==null?"":mediaTitle);
	}
}
