/*
 * Entry screen that makes sure the native DLNA stack is initialized before it opens
 * PairDMRActivity. Loading the class loads three native libraries. On each resume the activity
 * registers as a stack listener and checks Wi-Fi. Without Wi-Fi it turns demo mode on and leaves
 * at once. With Wi-Fi, an initialized stack leads straight on, an initializing stack shows the
 * animation, and any other status sends MSG_INIT. The stackInitialized callback then does the same
 * hand-off. The listener is removed in onPause, so callbacks reach the activity only while it is
 * resumed.
 */
package com.zalmevik.dlna.ui.activities.stack;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DLNAStackManager;
import com.zalmevik.dlna.ui.activities.PairDMRActivity;
import com.zalmevik.dlna.ui.fragments.stack.InitAnimationFragment;

public class InitStackActivity extends FragmentActivity implements
		DLNAStackManager.StackListener {

	private final static String TAG = "InitStackActivity";
	private static final String TAG_ANIMATION_FRAGMENT = "animation";

	private static boolean stackinitilized = false;
	private static boolean ActivityPaused = false;

	static {
		try {
			System.loadLibrary("avinfo");
			System.loadLibrary("labmdlna");
			System.loadLibrary("HisenseDlna");
		} catch (UnsatisfiedLinkError e) {
			Log.d(TAG, "Couldn't load lib: HisenseDlna - " + e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// Shared activity counter; the matching decrement is in onDestroy.
		BaseFragmentActivity.activityCount++;
		setContentView(R.layout.activity_instack);
		showSearchingAnimationFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// Registered before any init message is sent, so the stackInitialized callback can reach
		// this activity.
		DLNAStackManager.getUniqueInstance().addListener(this);
		if (isWifiRunning()) {
			if (DLNAStackManager.getUniqueInstance().getInitializationStatus() == DLNAStackManager.InitializationStatus.Initialized) {
				BaseFragmentActivity.setDemoMode(false);
				Log.d(TAG, "stackInitialized");
				// This hand-off repeats stackInitialized and covers a stack that was already
				// initialized before this resume.
				InitStackActivity.this.finish();
				Intent intent = new Intent(InitStackActivity.this, PairDMRActivity.class);
				// New-task plus clear-task replaces the whole task with the pairing screen, and
				// no-history keeps that screen off the back stack once the user leaves it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else if (DLNAStackManager.getUniqueInstance()
					.getInitializationStatus() == DLNAStackManager.InitializationStatus.Initializing) {
				showSearchingAnimationFragment();
			} else {
				// Requests initialization only when neither an init nor a re-init message is
				// pending, so repeated resumes do not queue duplicates.
				if (!DLNAStackManager.getUniqueInstance().isInQueue(DLNAStackManager.MSG_INIT)
						&& !DLNAStackManager.getUniqueInstance().isInQueue(DLNAStackManager.MSG_REINIT)) {
					DLNAStackManager.getUniqueInstance().sendStackMessage(
							DLNAStackManager.MSG_INIT, this.getApplicationContext());
				}
			}
		} else {
			// goto no wifi
			BaseFragmentActivity.setDemoMode(true);
			InitStackActivity.this.finish();
			Intent intent = new Intent(InitStackActivity.this, PairDMRActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		ActivityPaused = true;
		DLNAStackManager.getUniqueInstance().removeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		BaseFragmentActivity.activityCount--;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the whole process is ended instead of just this
		// activity.
		Runtime.getRuntime().exit(0);
	}

	/**
	 * Returns true only when an active network exists, is of Wi-Fi type and is connected, and the
	 * Wi-Fi radio is enabled; a null active network gives false.
	 */
	public boolean isWifiRunning() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (mConnectivityManager.getActiveNetworkInfo() != null
				&& mConnectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI
				&& mConnectivityManager.getActiveNetworkInfo().isConnected()
				&& wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void stackInitialized() {
		BaseFragmentActivity.setDemoMode(false);
		Log.d(TAG, "stackInitialized");
		InitStackActivity.this.finish();
		Intent intent = new Intent(InitStackActivity.this, PairDMRActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void stackUnitialized() {
	}

	@Override
	public void stackReitialized() {
	}

	/**
	 * Replaces whatever fragment is in the container, so calls from both onCreate and onResume
	 * leave only one animation fragment in place.
	 */
	private void showSearchingAnimationFragment() {
		final InitAnimationFragment initDMRFragment = InitAnimationFragment
				.newInstance();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		ft.replace(R.id.fragmentContent1, initDMRFragment,
				TAG_ANIMATION_FRAGMENT);
		ft.commit();
	}

}
