/*
 * Feeds a list with rows that each pair a label with an image. The label comes from helplList, and
 * helpPics holds the image's drawable resource id as a decimal string at the same position.
 * Inflated rows are reused through a ViewHolder kept in the view's tag, so lookups by id happen
 * only once per row view.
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

public class help_adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> helplList;
	/**
	 * Must have at least as many entries as helplList, or getView throws
	 * IndexOutOfBoundsException.
	 */
	private List<String> helpPics;

	public help_adapter(Context context, List<String> helplList, List<String> helpPics) {
		this.helplList = helplList;
		this.helpPics = helpPics;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes from the label list alone.
		return helplList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the label.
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
			convertView = inflater
					.inflate(R.layout.list_item_helps, null);
			holder.HelpName = (TextView) convertView
					.findViewById(R.id.textView_helps);
			holder.helpImageView=(ImageView)convertView
					.findViewById(R.id.imageView_helps);
			// Lets recycled rows get their child views back without another findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String HelpName = helplList.get(position);
		holder.HelpName.setText(HelpName);
		// parseInt throws NumberFormatException for an entry that is not a plain integer.
		holder.helpImageView.setBackgroundResource(Integer.parseInt(helpPics.get(position)));
		return convertView;
	}

	static final class ViewHolder {
		public TextView HelpName;
		public ImageView helpImageView;
	}

}
