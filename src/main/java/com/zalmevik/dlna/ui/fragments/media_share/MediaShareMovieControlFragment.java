/*
 * Movie control screen. On top of the audio and video keys, it binds the backward and forward
 * buttons to the shared touch listener, so holding either one repeats the fast key until release.
 */
package com.zalmevik.dlna.ui.fragments.media_share;

import android.os.Bundle;
import android.widget.Button;

import com.zalmevik.dlna.R;

public class MediaShareMovieControlFragment extends
		MediaShareAVControlFragment {
	private Button mBtnBackword;
	private Button mBtnForward;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBtnBackword = (Button) getActivity().findViewById(
				R.id.imageButtonBackward);
		mBtnForward = (Button) getActivity()
				.findViewById(R.id.ImageButtonForward);
		if (!demoMode)
		{
			mBtnBackword.setOnTouchListener(OnControlButtonTouch);
			mBtnForward.setOnTouchListener(OnControlButtonTouch);
		}
	}

	
}
