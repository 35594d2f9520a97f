/*
 * Plain mutable holder for one browser entry's name, path, directory flag and two counts.
 */
package com.zalmevik.dlna.ui.activities.setting.fileBrowser;

public class FileInfo {
	public String Name;
	public boolean IsDirectory = false;
	public String Path;
	public int FileCount = 0;
	public int FolderCount = 0;
}
