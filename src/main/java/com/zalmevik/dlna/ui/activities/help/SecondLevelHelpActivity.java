/*
 * Shows one help topic, chosen by the integer "tag" extra that FirstLevelHelpActivity sends: 1 for
 * connection, 2 for remote, 3 for media share. The matching branch sets the heading, fills
 * parallel text and image-id lists, and attaches a help_adapter to a display-only list. The layout
 * is picked by device type.
 */
package com.zalmevik.dlna.ui.activities.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;
import com.zalmevik.dlna.ui.view_adapters.help_adapter;

import java.util.ArrayList;
import java.util.List;

public class SecondLevelHelpActivity extends BaseFragmentActivity {
	private ListView listViewhelp_secondlevel;
	private ImageButton imageButton_back;
	private TextView titleTextView;
	private TextView textView_second_level;
	protected static final String TAG = "SecondLevelHelpActivity";
	/**
	 * These are parallel lists filled once in onCreate: helpPics entry i holds, as a string, the
	 * drawable id for helpList entry i.
	 */
	List<String> helpList=new ArrayList<String>();
	List<String> helpPics=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTabletDevice()) {
			setContentView(R.layout.pad_help_second_level);
		} else {
			setContentView(R.layout.help_second_level);
		}
		
		titleTextView = (TextView)findViewById(R.id.bar_textview);
		titleTextView.setText("Help");
		
		textView_second_level=(TextView)findViewById(R.id.textView_second_level);
		listViewhelp_secondlevel=(ListView)findViewById(R.id.lv_help_second_level);
		// Disabled so rows ignore touches; the list only presents help content.
		listViewhelp_secondlevel.setEnabled(false);
		imageButton_back=(ImageButton)findViewById(R.id.back);
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Finishing returns to whichever activity launched this one, with no custom
				// transition animation.
				finish();
				
			}
		});
		
		Intent intent= getIntent();
		Bundle bundle=intent.getExtras();
		// Bundle.getInt returns 0 for a missing key, and no branch matches 0. In that case the
		// list stays empty and the heading keeps its layout text, and the same holds for any tag
		// outside 1 to 3.
		int help_Flag=bundle.getInt("tag");
		
		//Connection Settings
		if(help_Flag==1){
			
			textView_second_level.setText("Connection Settings");
			helpList.add(getResources().getString(R.string.help_wifi));
			helpList.add(getResources().getString(R.string.help_settings));
			
			// These are the phone-style drawables, separate from the pad_ images that
			// PadHelpActivity uses. The ids are stored as strings to match the adapter's list
			// type.
			helpPics.add(String.valueOf(R.drawable.help_wifi));
			helpPics.add(String.valueOf(R.drawable.help_setting));
			
			help_adapter adapter=new help_adapter(this, helpList,helpPics);
			listViewhelp_secondlevel.setAdapter(adapter);
		}
		
		//Remote Settings
		else if (help_Flag == 2) {
			textView_second_level.setText("Remote");
			helpList.add(getResources().getString(R.string.help_remote));
			helpList.add(getResources().getString(R.string.help_mouse));
			helpList.add(getResources().getString(R.string.help_keyboard));

			// Three images line up one-to-one with the three remote, mouse and keyboard strings
			// above.
			helpPics.add(String.valueOf(R.drawable.help_remote));
			helpPics.add(String.valueOf(R.drawable.help_mouse));
			helpPics.add(String.valueOf(R.drawable.help_keyboard));

			help_adapter adapter = new help_adapter(this, helpList, helpPics);
			listViewhelp_secondlevel.setAdapter(adapter);
		}
		//MediaShareSettings
		else if (help_Flag == 3) {
			textView_second_level.setText("Media Share");
			// 给相应列表项赋值
			helpList.add(getResources().getString(R.string.help_mediashare));
			helpList.add(getResources().getString(R.string.help_sharefolder));

			helpPics.add(String.valueOf(R.drawable.help_media_share));
			helpPics.add(String.valueOf(R.drawable.help_share_folder));
			// Each branch builds its own adapter over the shared lists, which only ever receive
			// one topic's entries per launch.
			help_adapter adapter = new help_adapter(this, helpList, helpPics);
			listViewhelp_secondlevel.setAdapter(adapter);
		}		
	}

}
