/*
 * Home screen that loads a tablet or phone layout and routes each of its four image buttons
 * through one shared click listener, which starts media share, remote, help or settings. The
 * top-bar device button sends the user back to renderer pairing: it clears the last pushed media,
 * leaves demo mode and opens PairDMRActivity in a fresh task with automatic pairing off. Each time
 * the screen resumes, the connection label is rebuilt from the inherited demo-mode flag or from
 * the stored default renderer name.
 */
package com.zalmevik.dlna.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.BasePlayControlFragmentActivity;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DMRStatus;
import com.zalmevik.dlna.model.implementation.HisenseDLNAPreferenceManager;
import com.zalmevik.dlna.ui.activities.help.FirstLevelHelpActivity;
import com.zalmevik.dlna.ui.activities.help.PadHelpActivity;
import com.zalmevik.dlna.ui.activities.media_share.MediaShareActivity;
import com.zalmevik.dlna.ui.activities.remote.RemoteActivity;
import com.zalmevik.dlna.ui.activities.setting.SettingActivity;

public class HomeActivity extends BasePlayControlFragmentActivity {

    protected static final String TAG = "HomeActivity";
    
    
    private ImageButton mImgBtnMediaShare;
    private ImageButton mImgBtnRemote;
    private ImageButton mImgBtnHelp;
    private ImageButton mImgBtnSettings;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        
        // Both layouts must contain every view ID looked up below and in setUpTopBar, because
        // findViewById returns null for a missing ID and the following setter calls would then
        // throw.
        if(isTabletDevice()) {
            setContentView(R.layout.activity_home);
        } else {
            setContentView(R.layout.activity_home_phone);
        }
        
        // Must run after setContentView, since it looks up the title and device button in the
        // layout inflated just above.
        setUpTopBar();
        
        mImgBtnMediaShare = (ImageButton) findViewById(R.id.imageButtonMediaShare);
        mImgBtnRemote = (ImageButton) findViewById(R.id.imageButtonRemote);
        
        mImgBtnHelp = (ImageButton) findViewById(R.id.imageButtonHelp);
        mImgBtnSettings = (ImageButton) findViewById(R.id.imageButtonSetting);
        
        // A single listener serves all four buttons and picks the target screen from the clicked
        // view's ID.
        View.OnClickListener onclickListener = new View.OnClickListener(){

            public void onClick(View v) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.imageButtonMediaShare:
                        intent = new Intent(HomeActivity.this, MediaShareActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the
                        // activities above it are finished and that instance is brought forward
                        // instead of a new copy being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                        
                    case R.id.imageButtonRemote:
                        intent = new Intent(HomeActivity.this, RemoteActivity.class);
                        // FLAG_ACTIVITY_NO_HISTORY keeps the remote screen off the back stack once
                        // the user leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                        
                    
                    case R.id.imageButtonHelp:
                        // Uses the same tablet check as the layout choice, so phones get the
                        // first-level help and tablets get the pad help.
                        if(!isTabletDevice()) {
                            intent = new Intent(HomeActivity.this, FirstLevelHelpActivity.class);
                        } else {
                            intent = new Intent(HomeActivity.this, PadHelpActivity.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                        
                    case R.id.imageButtonSetting:
                        
                        intent = new Intent(HomeActivity.this, SettingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                }
                
                HomeActivity.this.startActivity(intent);                
            }
        };
        
        mImgBtnMediaShare.setOnClickListener(onclickListener);
        mImgBtnRemote.setOnClickListener(onclickListener);
        mImgBtnHelp.setOnClickListener(onclickListener);
        mImgBtnSettings.setOnClickListener(onclickListener);
    }
    
    private void setUpTopBar() {
        Button deviceButton = (Button) findViewById(R.id.imageButton1);
        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText(R.string.Home);
        View.OnClickListener onTopBarButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageButton1:                        
                        // Forgets the last pushed media and leaves demo mode before pairing starts
                        // again, so the pairing screen begins from a clean state.
                        DMRStatus.setLastPushedMedia(null);
                        setDemoMode(false);
                        Intent intent = new Intent(HomeActivity.this, PairDMRActivity.class);
                        // NEW_TASK together with CLEAR_TASK finishes every activity in the task
                        // and makes the pairing screen its root; NO_HISTORY keeps it off the back
                        // stack once the user leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // With auto pairing off, PairDMRActivity shows the renderer list at once
                        // and schedules only its no-renderer demo fallback. LaunchedFromHome makes
                        // its back button return here.
                        intent.putExtra(PairDMRActivity.KEY_AUTO_PAIR, false);
                        intent.putExtra(PairDMRActivity.LaunchedFromHome, true);
                        startActivity(intent);
                        // Slides in from the left, the reverse of the right-to-left slide
                        // PairDMRActivity uses when it moves forward to this screen.
                        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                        break;
                }
            }
        };
        deviceButton.setOnClickListener(onTopBarButtonClick);
    }

    @Override
    protected void onResume() {        
        super.onResume();
        //load the dmr name
        TextView txtConnection = (TextView) findViewById(R.id.textViewConnection);
        // Runs on every resume, so the label is refreshed whenever this screen returns to the
        // front, for example after a renderer has been picked elsewhere.
        if (demoMode) {
            txtConnection.setText("Demo Mode");
        } else {
            // Yields the current-connection string, a space, and the stored default renderer name.
            txtConnection.setText(String.format("%s %s", 
                    getString(R.string.current_connection),
                    new HisenseDLNAPreferenceManager(getApplicationContext())
                        .getDefalutDMRName()
                    )
                    );
            // Only this branch makes the label visible; the demo branch changes only the text and
            // leaves visibility as it already was.
            txtConnection.setVisibility(View.VISIBLE);
        }
        
    }

    @Override
    public void notifyNoConnection() {
        super.notifyNoConnection();
    }

    @Override
    public void onPause() {
        
        super.onPause();
        Log.d(TAG, "onPause");
    }
    
    
}
