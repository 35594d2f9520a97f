/*
 * The activity has no layout of its own, only an alert built in onCreate, and it ends when OK is
 * pressed.
 */
package com.zalmevik.dlna.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalmevik.dlna.R;

/**
 * Tells the user that the default TV has gone offline; OK closes it.
 */
public class DMRDisconnectedWarningActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is not cancelable, so back or an outside touch leave it up; OK is the only
		// way out, and it finishes the activity.
		new AlertDialog.Builder(this).setMessage(R.string.dmr_offline_warning)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				}).show();
	}
}
