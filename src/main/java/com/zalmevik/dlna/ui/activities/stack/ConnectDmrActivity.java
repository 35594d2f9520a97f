/*
 * Connects to the default renderer and moves to HomeActivity once that renderer reports its device
 * info. onCreate stores the default renderer ID from preferences in the ConnectionManager
 * singleton, and each onResume starts a background thread that sets the connecting flag and calls
 * startConnectDmr. When a play-control notification from that renderer has class GETINFO_CONTROL
 * and type HS_DEVINFO_SEND, the code sets the connected flag, saves the info parameter and posts a
 * message to a handler, which opens HomeActivity and finishes this screen. onDestroy clears the
 * connecting flag.
 */
package com.zalmevik.dlna.ui.activities.stack;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BasePlayControlFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.jni.JniDlnaPlayControl;
import com.zalmevik.dlna.model.implementation.ConnectionManager;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.model.interfaces.IDevice;
import com.zalmevik.dlna.ui.activities.HomeActivity;

public class ConnectDmrActivity extends BasePlayControlFragmentActivity {

	private static final String TAG = "ConnectDmrActivity";
	/**
	 * Message code that the handler treats as a finished connection; any other code is ignored.
	 */
	private static final int Connectted = 0;
	private Handler mConnectingHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before onResume starts connecting, because onPlayControlNotify compares incoming
		// device IDs against this stored ID.
		ConnectionManager.getUniqueInstance().setDmrUUID(
				new HisenseDLNAPreferenceManager(getApplicationContext())
						.getDefaultDMRID());
		// The handler is bound to the looper of the thread that runs onCreate, so the screen
		// change runs there no matter which thread sends the message.
		mConnectingHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Connectted:
					Intent intent = new Intent(ConnectDmrActivity.this,
							HomeActivity.class);
					// Clear-top removes the activities above an existing HomeActivity, so the user
					// does not return to this connecting screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_in_from_right,
							R.anim.slide_out_to_left);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		setContentView(R.layout.activity_connecting);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so leaving the screen and coming back starts another connect
		// thread.
		doConnecting();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onstop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// The connecting flag is cleared only here, not when the connect call returns, so it stays
		// true for as long as this screen exists.
		ConnectionManager.onConnecting = false;
	}

	private void doConnecting() {
		// startConnectDmr runs on its own thread so the lifecycle callback is not blocked while it
		// works.
		new Thread() {
			public void run() {
				ConnectionManager.onConnecting = true;
				Log.d(TAG, "*********Start connect to dmr************");
				ConnectionManager.getUniqueInstance().startConnectDmr();
				Log.d(TAG, "send get platform info cmd ok");
			}
		}.start();
	}

	private void doGoHomeActivity() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}

	@Override
	public void onPlayControlNotify(JniDlnaPlayControl.DlnaPlayControlInfo controlInfo) {
		Log.d(TAG, String
				.format("onPlayControlNotify control info: Device id%s, class :%s, type:%s, param:%s ",
						controlInfo.getDeviceId(), controlInfo.getOpClass(),
						controlInfo.getOpType(), controlInfo.getOpPara()));
		// Notifications from any other renderer are ignored; the comparison does not depend on
		// case.
		if (controlInfo.getDeviceId().equalsIgnoreCase(
				ConnectionManager.getUniqueInstance().getDmrUUID())) {
			if (controlInfo.getOpClass().equalsIgnoreCase("GETINFO_CONTROL")) {
				Log.d(TAG, "receive opclass is " + controlInfo.getOpClass());
				if (controlInfo.getOpType().equalsIgnoreCase(
						"HS_DEVINFO_SEND")) {
					Log.d(TAG, "receive op_type is" + controlInfo.getOpType());
					// The flag is set and the info stored before the message is posted, so
					// HomeActivity can read both when it starts.
					ConnectionManager.Connected = true;
					ConnectionManager.getUniqueInstance().setDmrInfo(
							controlInfo.getOpPara());
					Log.d(TAG,
							"receive tv info is:"
									+ ConnectionManager.getUniqueInstance()
											.getDmrInfo());
					mConnectingHandler.sendEmptyMessage(Connectted);
				}
			}
		}
	}

	@Override
	public void onRenderersChanged(IDevice dmr, boolean added) {
		super.onRenderersChanged(dmr, added);
	}

}
