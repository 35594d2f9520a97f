/*
 * Shows a single-text introduction screen for media sharing; the message depends on whether Wi-Fi
 * is running. The text view is found in onCreateView and filled in onActivityCreated through
 * setInstructions, which callers can also use to replace the message later.
 */
package com.zalmevik.dlna.ui.fragments.media_share;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;

public class MediaShareGuideFragment extends Fragment {

	public static final String FRAGMENTTAG = "guide";

	private TextView mTextViewInstruction;

	public static MediaShareGuideFragment newInstance() {
		MediaShareGuideFragment f = new MediaShareGuideFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment creates no view, so mTextViewInstruction stays null and
		// setInstructions does nothing.
		if (container == null) {
			return null;
		}

		View v = inflater.inflate(R.layout.fragment_media_share_introduction,
				container, false);
		mTextViewInstruction = (TextView) v
				.findViewById(R.id.textViewInstruction);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();
		// When Wi-Fi is running the sharing instruction is shown; otherwise the no-Wi-Fi message
		// is.
		if (activity != null
				&& ((BaseFragmentActivity) activity).isWifiRunning())
			setInstructions(activity
					.getString(R.string.media_share_instruction));
		else
			setInstructions(activity.getString(R.string.dialog_no_wifi_conn));
	}

	public void setInstructions(String text) {
		if (mTextViewInstruction != null) {
			mTextViewInstruction.setText(text);
		}
	}
}
