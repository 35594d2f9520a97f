/*
 * Orders FileInfo entries so directories come before files, and entries of the same kind sort by
 * Name in case-sensitive string order.
 */
package com.zalmevik.dlna.ui.activities.setting.fileBrowser;

import java.util.Comparator;

public class FileComparator implements Comparator<FileInfo> {

	@Override
	public int compare(FileInfo file1, FileInfo file2) {
		// Only the sign of the result matters to sorting, so the values 1000 and -1000 act as
		// plain before and after markers.
		return file1.IsDirectory && !file2.IsDirectory ? -1000 // 左边是目录，优先级在前
				: !file1.IsDirectory && file2.IsDirectory ? 1000 // 右边是目录，优先级在前
						: file1.Name.compareTo(file2.Name);
	}
}
