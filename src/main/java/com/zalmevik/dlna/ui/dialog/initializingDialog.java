/*
 * A spinner-only progress dialog whose message comes from the app's string resources.
 */
package com.zalmevik.dlna.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.zalmevik.dlna.R;

/**
 * Asks the user to wait while the DLNA stack initialises.
 */
public class initializingDialog extends ProgressDialog {

	public initializingDialog(Context context) {
		super(context);
		// Indeterminate, so it shows activity but no percent or count.
		setIndeterminate(true);
		setMessage(context.getString(R.string.warning_init_stack));
	}
}
