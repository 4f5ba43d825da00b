/*
 * Adapts a list of DataItem entries for a Spinner. It inflates the platform's dropdown row and
 * shows each entry's name, and a position doubles as the item id.
 */
package com.tt100.chinesePoetry.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt100.chinesePoetry.db.DataItem;

import java.util.List;

/**
 * Shows the name of each province or city in a Spinner; getItem gives the DataItem itself.
 */
public class SpinnerAdapter extends BaseAdapter {
	Context context;
	List<DataItem> items;

	public SpinnerAdapter(Context context, List<DataItem> items) {
		this.context = context;
		// The list is held by reference, so changes made to it later show after
		// notifyDataSetChanged.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DataItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// One row layout serves both the closed spinner and its dropdown, because
			// BaseAdapter's getDropDownView falls back to getView.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		}
		((TextView) convertView).setText(items.get(position).getName());
		return convertView;
	}
}
