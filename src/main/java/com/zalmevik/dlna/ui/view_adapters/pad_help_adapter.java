/*
 * Backs the same kind of help list as help_adapter, but with rows built from pad_list_item_helps.
 * Each row shows the label at its position next to a background image. The image's resource id is
 * parsed from the matching string in helpPics. Rows are recycled through a tagged ViewHolder.
 */
package com.zalmevik.dlna.ui.view_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.dlna.R;

import java.util.List;

public class pad_help_adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> helplList;
	/**
	 * Is read at the same index as helplList, so it needs an entry for every label.
	 */
	private List<String> helpPics;

	public pad_help_adapter(Context context, List<String> helplList, List<String> helpPics) {
		this.helplList = helplList;
		this.helpPics = helpPics;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The size of helpPics is never checked here.
		return helplList.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position itself rather than the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The pad layout must define textView_helps and imageView_helps, or the holder fields
			// stay null.
			convertView = inflater
					.inflate(R.layout.pad_list_item_helps, null);
			holder.HelpName = (TextView) convertView
					.findViewById(R.id.textView_helps);
			holder.helpImageView=(ImageView)convertView
					.findViewById(R.id.imageView_helps);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String HelpName = helplList.get(position);
		holder.HelpName.setText(HelpName);
		// Each call re-parses the string, and a non-numeric entry fails with
		// NumberFormatException.
		holder.helpImageView.setBackgroundResource(Integer.parseInt(helpPics.get(position)));
		return convertView;
	}

	static final class ViewHolder {
		public TextView HelpName;
		public ImageView helpImageView;
	}

}
