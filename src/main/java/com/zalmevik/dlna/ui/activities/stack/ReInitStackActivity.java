/*
 * Re-initializes the native DLNA stack, then opens PairDMRActivity in normal mode. On each resume
 * it registers as a stack listener. With Wi-Fi it sends MSG_REINIT unless one is already queued.
 * Without Wi-Fi it turns demo mode on and goes to the pairing screen at once. The stackReitialized
 * callback does the hand-off. Unlike the initial screen, this one does not check the current stack
 * status before sending.
 */
package com.zalmevik.dlna.ui.activities.stack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DLNAStackManager;
import com.zalmevik.dlna.ui.activities.PairDMRActivity;

public class ReInitStackActivity extends Activity implements DLNAStackManager.StackListener {

	private final static String TAG = "ReInitStackActivity";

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
		// The shared activity counter goes up here and down in onDestroy.
		BaseFragmentActivity.activityCount++;

		setContentView(R.layout.activity_reinstack);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered before MSG_REINIT is sent, so the completion callback can reach this
		// activity.
		DLNAStackManager.getUniqueInstance().addListener(this);
		if (isWifiRunning()) {
			// A re-init that is already pending is not queued a second time, so each resume adds
			// at most one request.
			if (!DLNAStackManager.getUniqueInstance().isInQueue(DLNAStackManager.MSG_REINIT)) {
				DLNAStackManager.getUniqueInstance().sendStackMessage(
						DLNAStackManager.MSG_REINIT, this.getApplicationContext());
			}
		} else {
			// goto no wifi
			BaseFragmentActivity.setDemoMode(true);
			ReInitStackActivity.this.finish();
			Intent intent = new Intent(ReInitStackActivity.this, PairDMRActivity.class);
			// Same task reset as the other stack screens: the pairing screen becomes the only
			// activity, and no-history keeps it off the back stack once it is left.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
	}

	/**
	 * Same four-part Wi-Fi check as InitStackActivity: an active network that is Wi-Fi and
	 * connected, plus an enabled radio.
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
	protected void onPause() {
		super.onPause();
		// Once paused, the activity gets no stack callbacks, so a re-init that finishes while it
		// is in the background does not move it on.
		DLNAStackManager.getUniqueInstance().removeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseFragmentActivity.activityCount--;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back ends the whole process after the default handling.
		Runtime.getRuntime().exit(0);
	}

	@Override
	public void stackInitialized() {
	}

	@Override
	public void stackUnitialized() {
	}

	@Override
	public void stackReitialized() {
		// Reached only through the listener, that is, only while this activity is resumed.
		BaseFragmentActivity.setDemoMode(false);
		ReInitStackActivity.this.finish();
		Intent intent = new Intent(ReInitStackActivity.this, PairDMRActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
