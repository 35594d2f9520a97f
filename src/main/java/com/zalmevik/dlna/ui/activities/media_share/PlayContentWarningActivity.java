/*
 * Shows a warning screen and reports the user's choice to the activity that started it: play sets
 * RESULT_OK, cancel sets RESULT_CANCELED, and either one closes the screen.
 */
package com.zalmevik.dlna.ui.activities.media_share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;

public class PlayContentWarningActivity extends Activity {

    /**
     * Request code constants kept here for callers that start this screen.
     */
    public static final int RC_PLAY_CONTENT = 0;
    public static final int RC_VIEW_PHOTO_LIST = 1;
    public static final int RC_SLIDE_SHOW = 2;

    private static final String TAG = "PlayContentWarningActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_content_warning);
    }

    public void onPlayClick(View v) {
        Log.d(TAG, "onPlayClick");
        setResult(RESULT_OK);
        finish();
    }

    public void onCancelClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
