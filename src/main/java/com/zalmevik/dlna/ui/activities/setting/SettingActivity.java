/*
 * Shows the settings menu: a fixed list of three entries whose positions open the device picker,
 * the share-folder screen and the about screen, plus a home button that returns to HomeActivity.
 */
package com.zalmevik.dlna.ui.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BasePlayControlFragmentActivity;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.ui.activities.HomeActivity;
import com.zalmevik.dlna.ui.view_adapters.settings_adapter;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BasePlayControlFragmentActivity {
	protected static final String TAG = "SettingActivity";
	
	private ImageButton imageButton_home;
	private ListView listViewsettings;
	private TextView titleTextView;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isTabletDevice()) {
			setContentView(R.layout.pad_settings);
		} else {
			setContentView(R.layout.settings);
		}

		imageButton_home = (ImageButton) findViewById(R.id.home);
		titleTextView = (TextView) findViewById(R.id.main_textview);
		titleTextView.setText("Settings");
		listViewsettings = (ListView) findViewById(R.id.lv_settings);
		// The order of these entries must match the case numbers in the click handler below: 0
		// opens SelectDMRActivity, 1 opens ShareFolderActivity and 2 opens AboutActivity.
		List<String> list = new ArrayList<String>();
		list.add("Select Device");
		list.add("Share Folder");
		list.add("About");
		settings_adapter adapter = new settings_adapter(this, list);
		listViewsettings.setAdapter(adapter);
		listViewsettings.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (arg2) {
				case 0:
					// Clears the last pushed media before a new renderer is chosen.
					DMRStatus.setLastPushedMedia(null);
					Intent i = new Intent(SettingActivity.this,
							SelectDMRActivity.class);
					// NO_HISTORY keeps the opened screen off the back stack, so it is gone once
					// the user leaves it.
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
					break;
				case 1:
					Intent intent = new Intent(SettingActivity.this,
							ShareFolderActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					break;
				case 2:
					Intent mintent = new Intent(SettingActivity.this,
							AboutActivity.class);
					mintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(mintent);
					break;
				}

			}

		});

		imageButton_home
		.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						HomeActivity.class);
				// With CLEAR_TOP, if HomeActivity is already in the task, every activity above it,
				// including this one, is closed instead of a new copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				SettingActivity.this.overridePendingTransition(
						R.anim.slide_in_from_left,
						R.anim.slide_out_to_right);
			}
		});
	}
}
