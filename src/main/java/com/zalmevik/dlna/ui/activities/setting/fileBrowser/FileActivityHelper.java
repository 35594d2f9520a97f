/*
 * Lists one folder into FileInfo entries, copying each file's name, folder flag and path, then
 * sorts them with FileComparator.
 */
package com.zalmevik.dlna.ui.activities.setting.fileBrowser;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileActivityHelper {

	/**
	 * The entries of the folder at path, folders first, each group by name; null when the folder
	 * can't be listed.
	 */
	public static ArrayList<FileInfo> getFiles(Context context, String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is not a folder that can be read; an empty folder
		// gives an empty list instead.
		if (files == null) {
			return null;
		}
		ArrayList<FileInfo> list = new ArrayList<FileInfo>();
		// Nothing is filtered, so hidden entries are listed too.
		for (File file : files) {
			FileInfo info = new FileInfo();
			info.Name = file.getName();
			info.IsDirectory = file.isDirectory();
			info.Path = file.getPath();
			list.add(info);
		}
		Collections.sort(list, new FileComparator());
		return list;
	}
}
