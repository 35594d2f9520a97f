/*
 * Shuts down the native DLNA stack while showing an optional message, and closes once the stack
 * reports it is uninitialized. Each resume registers as a stack listener, drops any pending
 * MSG_INIT and MSG_REINIT, sends MSG_UNINIT and turns demo mode on. The stackUnitialized callback
 * finishes the activity.
 */
package com.zalmevik.dlna.ui.activities.stack;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DLNAStackManager;

public class UninitStackActivity extends Activity implements DLNAStackManager.StackListener {

	private final static String TAG = "UninitStackActivity";

	/**
	 * Intent extra key for the text shown in textView1.
	 */
	public static final String KEY_MSG = "msg";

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
		BaseFragmentActivity.activityCount++;

		setContentView(R.layout.activity_uninitstack);
		TextView message = (TextView) this.findViewById(R.id.textView1);
		String msg = getIntent().getStringExtra(KEY_MSG);
		// When the extra is absent, the layout's own text stays.
		if (msg != null) {
			message.setText(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		DLNAStackManager.getUniqueInstance().addListener(this);
		Log.d(TAG, "onResume");
		// Pending init and re-init requests are removed before the uninit message is sent, so a
		// queued init cannot run after the shutdown.
		DLNAStackManager.getUniqueInstance().removeMessages(DLNAStackManager.MSG_INIT);
		DLNAStackManager.getUniqueInstance().removeMessages(DLNAStackManager.MSG_REINIT);
		DLNAStackManager.getUniqueInstance().sendStackMessage(
				DLNAStackManager.MSG_UNINIT, this.getApplicationContext());
		// Demo mode is turned on as soon as the request is sent, without waiting for the stack to
		// confirm.
		BaseFragmentActivity.setDemoMode(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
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
		// Unlike the other stack screens, back only finishes this activity and keeps demo mode on;
		// the process is not ended.
		BaseFragmentActivity.setDemoMode(true);
	}

	@Override
	public void stackInitialized() {
	}

	@Override
	public void stackUnitialized() {
		Log.d(TAG, "uninit ok");
		// The screen closes only after the stack confirms the shutdown, and only if this activity
		// is still resumed and registered.
		this.finish();
	}

	@Override
	public void stackReitialized() {
	}
}
