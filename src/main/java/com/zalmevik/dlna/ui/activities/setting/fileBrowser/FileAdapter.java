/*
 * Adapter for the browser's list. Rows are plain TextViews built in code, with no layout file. The
 * list is held by reference, so changes to it show once notifyDataSetChanged is called.
 */
package com.zalmevik.dlna.ui.activities.setting.fileBrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.dlna.R;

import java.util.List;

/**
 * One row an entry of the list it is given; a folder row shows the folder icon.
 */
public class FileAdapter extends BaseAdapter {

	private Context mContext;
	private List<FileInfo> mFiles;

	public FileAdapter(Context context, List<FileInfo> files) {
		mContext = context;
		mFiles = files;
	}

	@Override
	public int getCount() {
		return mFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is assumed to be a TextView made by this adapter; padding is set only
		// when a row is first made.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mContext);
			// These are raw pixels, not dp.
			row.setPadding(16, 24, 16, 24);
			row.setCompoundDrawablePadding(16);
		}
		FileInfo file = mFiles.get(position);
		row.setText(file.Name);
		// Set on every bind, with 0 meaning no drawable, so a recycled folder row loses its icon
		// when it shows a file.
		row.setCompoundDrawablesWithIntrinsicBounds(
				file.IsDirectory ? R.drawable.ic_default_folder : 0, 0, 0, 0);
		return row;
	}
}
