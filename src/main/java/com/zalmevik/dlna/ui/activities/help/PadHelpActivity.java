/*
 * Tablet help screen with three tab buttons over one shared list. initadpater builds all three
 * adapters once, each from a text list and a parallel list of drawable ids held as strings. The
 * connection tab starts selected and attached. Each tab handler restyles all three buttons so only
 * the tapped one looks selected, then swaps that tab's adapter onto the list. The buttons and list
 * must be looked up before initadpater runs, because it sets a button background and the list
 * adapter.
 */
package com.zalmevik.dlna.ui.activities.help;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.ui.view_adapters.pad_help_adapter;

import java.util.ArrayList;
import java.util.List;

public class PadHelpActivity extends BaseFragmentActivity {
	private ImageButton imageButton_back;
	private ListView helpListView;

	private Button Button_connection;
	private Button Button_remote;
	private Button Button_mediashare;

	private TextView titleTextView;

	protected static final String TAG = "PAdHelpActivity";
	/**
	 * Each adapter is built once and reused, so switching tabs only reattaches it and never
	 * rebuilds its lists.
	 */
	private pad_help_adapter adapter_connection;
	private pad_help_adapter adapter_remote;
	private pad_help_adapter adapter_mediashare;

	/**
	 * Each text list and its pics list are parallel: entry i of the text pairs with image id i.
	 * The three pairs hold 2, 3 and 2 entries.
	 */
	List<String> helpList_1 = new ArrayList<String>();
	List<String> helpPics_1 = new ArrayList<String>();

	List<String> helpList_2 = new ArrayList<String>();
	List<String> helpPics_2 = new ArrayList<String>();

	List<String> helpList_3 = new ArrayList<String>();
	List<String> helpPics_3 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pad_help_activity);

		Button_connection = (Button) findViewById(R.id.button_connection);
		Button_remote = (Button) findViewById(R.id.button_remote);
		Button_mediashare = (Button) findViewById(R.id.button_mediashare);
		helpListView = (ListView) findViewById(R.id.pad_help_list);
		// Disabling the list stops its rows from reacting to touches, so it only displays the help
		// pages.
		helpListView.setEnabled(false);

		titleTextView = (TextView) findViewById(R.id.bar_textview);
		titleTextView.setText("Help");

		imageButton_back = (ImageButton) findViewById(R.id.back);
		// This button gets a home-styled background, but its handler only finishes this activity
		// rather than starting a home screen.
		imageButton_back.setBackgroundResource(R.drawable.pad_title_home_selector);
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish, this applies the slide animation to the closing transition.
				overridePendingTransition(R.anim.slide_in_from_left,
						R.anim.slide_out_to_right);
			}
		});

		// initadpater dereferences Button_connection and helpListView, so it must run after the
		// findViewById calls above.
		initadpater();
		setonClickListener();
	}

	private void initadpater() {
		// Connection Adapter
		helpList_1.add(getResources().getString(R.string.help_wifi));
		helpList_1.add(getResources().getString(R.string.help_settings));

		// Resource ids are turned into decimal strings with String.valueOf so they fit the String
		// list the adapter takes.
		helpPics_1.add(String.valueOf(R.drawable.pad_help_wifi));
		helpPics_1.add(String.valueOf(R.drawable.pad_help_setting));

		adapter_connection = new pad_help_adapter(this, helpList_1, helpPics_1);
		
		// The connection tab is highlighted and attached up front, the same state
		// onConnectionClick would set. The remote and media share adapters stay detached until
		// their tab is tapped.
		Button_connection.setBackgroundResource(R.drawable.pad_help_tab_selected);
		helpListView.setAdapter(adapter_connection);
		// Remote Adapter
		helpList_2.add(getResources().getString(R.string.help_remote));
		helpList_2.add(getResources().getString(R.string.help_mouse));
		helpList_2.add(getResources().getString(R.string.help_keyboard));

		helpPics_2.add(String.valueOf(R.drawable.pad_help_remote));
		helpPics_2.add(String.valueOf(R.drawable.pad_help_mouse));
		helpPics_2.add(String.valueOf(R.drawable.pad_help_keyboard));
		adapter_remote = new pad_help_adapter(this, helpList_2, helpPics_2);

		// MediaShare Adapter
		helpList_3.add(getResources().getString(R.string.help_mediashare));
		helpList_3.add(getResources().getString(R.string.help_sharefolder));

		helpPics_3.add(String.valueOf(R.drawable.pad_help_mediashare));
		helpPics_3.add(String.valueOf(R.drawable.pad_help_sharefolder));
		adapter_mediashare = new pad_help_adapter(this, helpList_3, helpPics_3);

	}

	/**
	 * Each listener only delegates, so the tab-switching logic lives in the three handler methods
	 * below.
	 */
	private void setonClickListener() {
		Button_connection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConnectionClick();
			}
		});
		Button_remote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRemoteClick();
			}
		});
		Button_mediashare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMediaShareClick();
			}
		});
	}

	/**
	 * Every handler sets all three backgrounds, so the result does not depend on which tab was
	 * selected before. For example, going from Remote to Media Share resets Remote to the plain
	 * tab and marks Media Share as selected.
	 */
	private void onConnectionClick() {
		Button_connection.setBackgroundResource(R.drawable.pad_help_tab_selected);// 连接设置按钮
		Button_remote.setBackgroundResource(R.drawable.pad_help_tab);
		Button_mediashare.setBackgroundResource(R.drawable.pad_help_tab);
		helpListView.setAdapter(adapter_connection);
	}

	/**
	 * Same pattern: Remote is highlighted and its three entries (remote, mouse, keyboard) replace
	 * the current list contents.
	 */
	private void onRemoteClick() {
		Button_connection.setBackgroundResource(R.drawable.pad_help_tab);// 连接设置按钮
		Button_remote.setBackgroundResource(R.drawable.pad_help_tab_selected);
		Button_mediashare.setBackgroundResource(R.drawable.pad_help_tab);
		helpListView.setAdapter(adapter_remote);
	}

	/**
	 * Same pattern for the Media Share tab and its two entries.
	 */
	private void onMediaShareClick() {
		Button_connection.setBackgroundResource(R.drawable.pad_help_tab);// 连接设置按钮
		Button_remote.setBackgroundResource(R.drawable.pad_help_tab);
		Button_mediashare.setBackgroundResource(R.drawable.pad_help_tab_selected);
		helpListView.setAdapter(adapter_mediashare);
	}
}
