/*
 * Flattens an ordered map of titled sub-adapters into one list, where each section takes one
 * header position followed by its own rows. getCount, getItem and getView all walk the map in the
 * same insertion order, so a position means the same row in each of them.
 */
package com.fx168.anxin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A list of titled sections: a header row, then the rows of that section's adapter. A section
 * added again under the same title replaces the old one in its place.
 */
public class CalendarsectionlistAdapter extends BaseAdapter {
	private Context context;
	private LinkedHashMap<String, Adapter> sections = new LinkedHashMap<String, Adapter>();

	public CalendarsectionlistAdapter(Context context) {
		this.context = context;
	}

	public void addSection(String title, Adapter adapter) {
		sections.put(title, adapter);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter a : sections.values()) {
			// Each section counts its rows plus one for its header, so a section whose adapter is
			// empty still shows its header.
			count += a.getCount() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (Map.Entry<String, Adapter> e : sections.entrySet()) {
			int size = e.getValue().getCount() + 1;
			// Sections are skipped by subtracting their sizes. With sections of 2 and 3 rows
			// (sizes 3 and 4), position 4 passes the first (4 - 3 = 1) and returns row 0 of the
			// second. A position past the end gives null.
			if (position == 0) {
				return e.getKey();
			}
			if (position < size) {
				return e.getValue().getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row, header or item, is reported as disabled, so none responds to clicks.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Map.Entry<String, Adapter> e : sections.entrySet()) {
			int size = e.getValue().getCount() + 1;
			if (position == 0) {
				TextView header = new TextView(context);
				header.setText(e.getKey());
				header.setTextColor(Color.WHITE);
				header.setBackgroundColor(0xFF00487A);
				header.setPadding(10, 6, 10, 6);
				return header;
			}
			if (position < size) {
				// Section rows are asked for a new view each time, with a null convertView.
				return e.getValue().getView(position - 1, null, parent);
			}
			position -= size;
		}
		return null;
	}
}
