/*
 * Returns the external storage directory path while the storage state is mounted, and null
 * otherwise, so callers must check for null.
 */
package com.zalmevik.dlna.ui.activities.setting.fileBrowser;

import android.os.Environment;

import java.io.File;

public class FileUtil {

	/**
	 * 返回sdcard的path，如果没有或损坏则返回null
	 * 
	 * @return sdcard path or NULL
	 */
	public static String getSDPath() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			return sdDir.getPath();
		} else {
			return null;
		}
	}
}
