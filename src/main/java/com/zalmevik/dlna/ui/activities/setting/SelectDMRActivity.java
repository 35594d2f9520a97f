/*
 * Lets the user pick a renderer by showing a SelectDMRFragment list, and switches to demo mode
 * with SelectDMRDemoFragment if DeviceManager still reports no renderers 15 seconds later. A
 * Handler owned by the activity holds that delayed check: rescan restarts both the timer and the
 * list, and onPause drops every pending callback. When the fragment reports a choice through
 * DMRSelectedListener, demo mode is cleared and HomeActivity is brought forward before this
 * activity finishes.
 */
package com.zalmevik.dlna.ui.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DeviceManager;
import com.zalmevik.dlna.ui.activities.HomeActivity;
import com.zalmevik.dlna.ui.fragments.pair_device.SelectDMRDemoFragment;
import com.zalmevik.dlna.ui.fragments.pair_device.SelectDMRFragment;

public class SelectDMRActivity extends BaseFragmentActivity implements
		SelectDMRFragment.DMRSelectedListener {

	protected static final String TAG = "SelectDMRActivity";
	private ImageButton imageButton_back;
	/**
	 * The delay in milliseconds before the demo-mode check runs: 15000 ms is 15 s.
	 */
	private static final long TOTAL_SEARCH_INTERVAL = 15000;
	private Runnable runnableNoAutoPairDemoMode;

	private Handler mSearchingHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTabletDevice()) {
			setContentView(R.layout.pad_activity_select_dmr);
		} else {
			setContentView(R.layout.activity_select_dmr);
		}

		imageButton_back = (ImageButton) findViewById(R.id.back);
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView titleTextView = (TextView) findViewById(R.id.bar_textview);
		titleTextView.setText("Select Device");

		mSearchingHandler = new Handler();
		// Falls back to demo mode when no renderer has been found after the search interval
		runnableNoAutoPairDemoMode = new Runnable() {
			@Override
			public void run() {
				// The renderer count is checked when the timer fires, not when it is posted, so a
				// renderer found at any point during the 15 s keeps the list on screen.
				if (DeviceManager.getUniqueInstance().getDMRs().size() <= 0) {
					Log.v(TAG, "about to run FragmentTransaction...");
					setDemoMode(true);
					showDemoMode();
				}
			}
		};

		showDMRList();

		mSearchingHandler.postDelayed(runnableNoAutoPairDemoMode,
				TOTAL_SEARCH_INTERVAL);
	}

	protected void showDemoMode() {
		SelectDMRDemoFragment demoFragment = SelectDMRDemoFragment
				.newInstance();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.replace(R.id.fragmentContent, demoFragment);
		ft.commit();
	}

	public void rescan() {
		Log.d(TAG, "rescan");

		// The pending check is removed first so only one timer stays alive, and the 15 s window
		// restarts from this call rather than from the first post.
		mSearchingHandler.removeCallbacks(runnableNoAutoPairDemoMode);
		mSearchingHandler.postDelayed(runnableNoAutoPairDemoMode,
				TOTAL_SEARCH_INTERVAL);
		showDMRList();
	}

	public void goToHomeActivity() {
		DeviceManager.getUniqueInstance().removeRendererListener(this);
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void showDMRList() {
		SelectDMRFragment selectDMRFragment = SelectDMRFragment
				.newInstance();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		// The tag lets onWindowFocusChanged find this fragment again to start its animation.
		ft.replace(R.id.fragmentContent, selectDMRFragment, SelectDMRFragment.TAG_DMR_FRAGMENT);
		ft.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.d(TAG,"onPause");
		super.onPause();

		if (mSearchingHandler != null) {
			// A null token removes every pending callback and message, so the demo-mode check
			// cannot fire after pausing. In this class it is posted again only by rescan.
			mSearchingHandler.removeCallbacksAndMessages(null);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDmrSelected() {
		Log.d(TAG, "onDMRSelected");

		setDemoMode(false);

		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation starts only when the window gains focus. The tag lookup returns null once
		// the untagged demo fragment has replaced the list, so in that case nothing is animated.
		if (hasFocus) {
			SelectDMRFragment selectDmrFragment = (SelectDMRFragment) this
					.getSupportFragmentManager().findFragmentByTag(SelectDMRFragment.TAG_DMR_FRAGMENT);
			if (selectDmrFragment != null) {
				Log.d(TAG, "start animation in onwindos foucs changed");
				selectDmrFragment.startAnimate();
			}
		}
	}
}
