package com.zalmevik.dlna.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.implementation.DMRStatus;

public class LastDemoActivity extends Activity{
    
    private final String TAG = "LastDemoActivity";
    
    /**
     * Dialog ID passed to showDialog and matched in onCreateDialog.
     */
    private final int DIALOG_NO_WIFI_CONN = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lastdemo);
        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText(R.string.activity_title_select_device);
        
         // showDialog uses Activity's managed dialogs, so onCreateDialog is called to build the
         // dialog the first time this ID is shown.
         showDialog(DIALOG_NO_WIFI_CONN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");      
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");  
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder;
        switch (id) {
            case DIALOG_NO_WIFI_CONN:
                builder = new AlertDialog.Builder(this);
                // setCancelable(false) stops back and outside touches from closing the dialog, so
                // the confirm button is the only way out.
                builder.setMessage(R.string.dialog_confirm_wifi_disconnect)
                       .setCancelable(false)
                       .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               onConfirmNoWifiCon();
                           }
                       });                
                dialog = builder.create();
                break;
            default:
                // Any other ID yields no dialog.
                dialog = null;
        }
        return dialog;
    }
    
    private void onConfirmNoWifiCon() {
        // The last pushed media is cleared first, then killProcess on the app's own PID ends the
        // whole process, not just this activity.
        DMRStatus.setLastPushedMedia(null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
    
    
  

}
