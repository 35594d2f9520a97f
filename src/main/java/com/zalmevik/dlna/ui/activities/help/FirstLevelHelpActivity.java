/*
 * Shows a menu of three help topics, choosing a tablet or phone layout by device type. Tapping an
 * entry opens SecondLevelHelpActivity with an integer "tag" extra equal to the row position plus
 * one, and that screen uses the tag to pick its content. The home button goes back to
 * HomeActivity.
 */
package com.zalmevik.dlna.ui.activities.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BasePlayControlFragmentActivity;
import com.zalmevik.dlna.ui.activities.HomeActivity;
import com.zalmevik.dlna.ui.view_adapters.settings_adapter;

import java.util.ArrayList;
import java.util.List;

public class FirstLevelHelpActivity extends BasePlayControlFragmentActivity {
	private ListView listViewhelp_firstlevel;
	
	private ImageButton imageButton_home;
	protected static final String TAG = "FirstLevelHelpActivity";
	
	private TextView titleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookups below do not branch, so both layouts must define the home, main_textview and
		// lv_help_first_level ids.
		if (isTabletDevice()) {
			setContentView(R.layout.pad_help_first_level);
		} else {
			setContentView(R.layout.help_first_level);
		}	
		imageButton_home=(ImageButton)findViewById(R.id.home);
		titleTextView = (TextView)findViewById(R.id.main_textview);
		titleTextView.setText("Help");
		listViewhelp_firstlevel=(ListView)findViewById(R.id.lv_help_first_level);
		// The order of these labels fixes the row positions that the click switch maps to tags, so
		// reordering or inserting an entry needs a matching switch change.
		List<String> list = new ArrayList<String>();
		list.add("Connection Settings");
		list.add("Remote");
		list.add("Media Share");
		settings_adapter adapter=new settings_adapter(FirstLevelHelpActivity.this, list);
		listViewhelp_firstlevel.setAdapter(adapter);
		
		listViewhelp_firstlevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Row position maps to tag position + 1. For example, tapping "Remote" at position
				// 1 sends tag 2, and the second-level screen shows the remote, mouse and keyboard
				// entries for it.
				switch (position) {
				case 0:
					Intent i=new Intent(FirstLevelHelpActivity.this,SecondLevelHelpActivity.class);
					Bundle b=new Bundle();
					b.putInt("tag", 1);
					i.putExtras(b);
					startActivity(i);
					break;
				case 1:
					Intent intent=new Intent(FirstLevelHelpActivity.this,SecondLevelHelpActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("tag", 2);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 2:
					Intent mintent=new Intent(FirstLevelHelpActivity.this,SecondLevelHelpActivity.class);
					Bundle mBundle=new Bundle();
					mBundle.putInt("tag", 3);
					mintent.putExtras(mBundle);
					startActivity(mintent);
					break;

				default:
					break;
				}
			}
			
			
		});
		imageButton_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				Intent intent = new Intent(FirstLevelHelpActivity.this, HomeActivity.class);
                // CLEAR_TOP finishes the activities above an existing HomeActivity in the task,
                // this help screen included, instead of stacking another home on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                    
                startActivity(intent);
                // This must come right after startActivity so the slide-from-left animation
                // applies to that transition.
                overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);				
			}
		});
		
	}

	
}
