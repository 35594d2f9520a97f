/*
 * Control screen for a picture slide show pushed to a DMR. Play and pause start and stop the
 * shared SlideShowManager instead of sending DLNA commands. The timer button sends its id through
 * the base click handler. While started, the fragment listens to the slide show so it can retitle
 * itself for each picture and report failed recommendations.
 */
package com.zalmevik.dlna.ui.fragments.media_share;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.implementation.SlideShowManager;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;

public class MediaSharePictureControlFragment extends MediaShareControlFragment
implements SlideShowManager.SlideShowListener {

	private Button mBtnTimer;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBtnTimer = (Button) getActivity().findViewById(R.id.ImageButtonTimer);

		/*
		 * Starts or stops the slide show from the play and pause buttons.
		 */
		View.OnClickListener onSlideShowPlayPause = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// get slideshow status
				switch (v.getId()) {
				case R.id.ImageButtonPlay:
					// Each check turns a repeated tap into a no-op: play only starts a stopped
					// show, and pause only stops a running one.
					if (!SlideShowManager.getUniqueInstance().isDoingSlideShow())
						SlideShowManager.getUniqueInstance().startSlideShow();
					break;
				case R.id.ImageButtonPause:
					if (SlideShowManager.getUniqueInstance().isDoingSlideShow())
						SlideShowManager.getUniqueInstance().stopSlideShow();
					break;
				default:
					break;
				}
			}
		};
		// Demo mode leaves all three buttons unbound.
		if (!demoMode) {
			mBtnTimer.setOnClickListener(onButtonClick);
			mBtnPlay.setOnClickListener(onSlideShowPlayPause);
			mBtnPause.setOnClickListener(onSlideShowPlayPause);
		}
	}

	@Override
	protected void dmrPlaybackStatusChanged(JniDlnaPlayControl.DlnaPlayControlInfo controlInfo) {
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		// super.onStart also registers with JniDlnaPlayControl, so both listeners are active from
		// start until stop.
		super.onStart();
		//append itself to listeners of SlideShowManager
		SlideShowManager.getUniqueInstance().addSlideShowListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		//remove SlideShowManager listeners
		SlideShowManager.getUniqueInstance().removeSlideShowListener(this);
	}

	@Override
	public void onPictureRecommended(int result) {
		// A result of zero counts as success and shows nothing. Any other value shows a short
		// failure toast, which is skipped when the fragment is detached from the activity.
		if (result != 0 && getActivity() != null) {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.recommendation_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPreSlideShow(int positionInList, IMediaPicture picture) {
		// A null picture keeps the current title.
		if (picture != null) {
			setTitle(picture.getGenericTitle());
		}
	}

}
