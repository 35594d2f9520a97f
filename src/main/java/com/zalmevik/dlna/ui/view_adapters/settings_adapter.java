/*
 * Shows a list of strings, one per item_settings_list row, and keeps each row's TextView in the
 * row's tag so a recycled row skips the lookup.
 */
package com.zalmevik.dlna.ui.view_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.dlna.R;

import java.util.List;

public class settings_adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> settingsList;

	public settings_adapter(Context context, List<String> settingsList) {
		this.settingsList = settingsList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return settingsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			// Inflated without a parent, so layout params on the row's root are not applied.
			convertView = inflater.inflate(R.layout.item_settings_list, null);
			name = (TextView) convertView.findViewById(R.id.lb_name);
			convertView.setTag(name);
		} else {
			// Assumes the recycled view came from this adapter and carries its TextView as its
			// tag.
			name = (TextView) convertView.getTag();
		}
		name.setText(settingsList.get(position));
		return convertView;
	}

}
