/*
 * Plays the frame animation set as the background of the searching-device image while the fragment
 * is started, and stops it when the fragment stops. The image is looked up in the host activity's
 * view tree rather than in this fragment's own layout. The activity must therefore contain that
 * view by onStart, and its background must be an AnimationDrawable, or the cast fails.
 */
package com.zalmevik.dlna.ui.fragments.pair_device;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;

public class SearchingAnimationFragment extends Fragment {
	private static final String TAG="SearchingAnimationFragment";
	
	public static SearchingAnimationFragment newInstance()
	{
		SearchingAnimationFragment f = new SearchingAnimationFragment();
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_searching_animation, container,
				false);
		return v;
	}
	
	@Override
	public void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
		startAnimate();

		
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
		stopAnimate();

		
	}
	
	public void startAnimate(){
		ImageView imgView = (ImageView) getActivity().findViewById(R.id.imageViewSearchingDevice);
		AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
		// Stopping first lets start() begin again from frame zero even when the animation was
		// already running, because start() does not rewind a running animation.
		frameAnimation.stop();
		frameAnimation.start();
	}
	
	public void stopAnimate(){
		ImageView imgView = (ImageView) getActivity().findViewById(R.id.imageViewSearchingDevice);	
		AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
		// Stops only a running animation, so calling this twice does no harm.
		if(frameAnimation.isRunning()){
			frameAnimation.stop();
		}
		
	}
}
