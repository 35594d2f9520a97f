/*
 * Builds the local media server settings when constructed. The name comes from Build.MODEL and the
 * read-write directory is the app files directory plus "/dms", created if missing. The shared
 * folder comes from private preferences, falling back to the external storage root when storage is
 * mounted, and that fallback is saved for later runs.
 */
package com.zalmevik.dlna.model.implementation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.interfaces.IDMS;

import java.io.File;

public class DMSImpl implements IDMS {
    private String deviceName = null;
    private String dmsDir = null;
    private String sharedFolder = null;
    private static final String TAG = "DMSImpl";
    public static final String PREFERENCE_NAME_HISENSE_DMS = "hisense_dms";
    public static final String KEY_SHARED_FOLDER = "sharedFolder";

    public DMSImpl(Context context) {
        deviceName = Build.MODEL;
        dmsDir = context.getFilesDir().getAbsolutePath() + "/dms";
        File file = new File(dmsDir);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            Log.d(TAG, "makedirs:" + String.valueOf(ret));
        }

        sharedFolder = context.getSharedPreferences(PREFERENCE_NAME_HISENSE_DMS, Context.MODE_PRIVATE)
                .getString(KEY_SHARED_FOLDER, null);
        Log.d(TAG, "shareFolder is:" + sharedFolder);

        // When nothing is stored and storage is not mounted, sharedFolder stays null and
        // startShare skips the native share call.
        if ((sharedFolder == null) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            sharedFolder = sdDir.getAbsolutePath();
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME_HISENSE_DMS, Context.MODE_PRIVATE).edit();
            editor.putString(KEY_SHARED_FOLDER, sharedFolder);
            editor.commit();
        }

    }

    @Override
    public void setSharedFolder(String folderPath) {
    }

    @Override
    public String getSharedFolder() {
        return sharedFolder;
    }

    @Override
    public String getDMSName() {
        return deviceName;
    }

    @Override
    public String getDMSReadWriteDir() {
        return dmsDir;
    }

    /**
     * Returns the same path as getDMSReadWriteDir.
     */
    public String getDMSFolder() {
        return dmsDir;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
