/*
 * Shows a static about screen: it loads a tablet or phone layout, sets the title text and makes
 * the back button close the activity.
 */
package com.zalmevik.dlna.ui.activities.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BaseFragmentActivity;

public class AboutActivity extends BaseFragmentActivity {
	
	private ImageButton imageButton_back;
	private TextView titletTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The layout chosen here must contain the bar_textview and back views, because the lines
		// below look them up and use them without a null check.
		if(isTabletDevice()) {
			setContentView(R.layout.pad_activity_about);
		} else {
			setContentView(R.layout.activtiy_about);
		}
		titletTextView= (TextView)findViewById(R.id.bar_textview);
		titletTextView.setText("About");
		
		imageButton_back= (ImageButton)findViewById(R.id.back);
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		super.onCreate(savedInstanceState);
	}
	
}
