/*
 * Plain list adapter showing each string of the list given at construction in one TextView.
 * Positions map one to one onto that list, and the adapter keeps the caller's list reference, so
 * later changes to it appear once observers are notified.
 */
package com.valratix.rmoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valratix.rmoji.R;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> items;

	public TextListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holder;
		if (convertView == null) {
			holder = new TextHolder();
			// Reuses the col_01 cell of the tab02_grid_item layout; the holder is kept in the
			// view's tag for recycling.
			convertView = inflater.inflate(R.layout.tab02_grid_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.col_01);

			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}

		holder.text.setText((String) getItem(position));

		return convertView;
	}

	class TextHolder {
		TextView text;
	}
}
