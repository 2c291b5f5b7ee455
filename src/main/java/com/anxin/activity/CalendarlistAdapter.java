/*
 * Lists a Calendars result's economic indicators as ListView rows, each with a title line and a
 * values line. setCalendars swaps the data and redraws. getCount, getItem and getView all go
 * through size(), which treats a missing result or a missing list as empty.
 */
package com.anxin.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.EconomicIndicator;

/**
 * The economic-indicator rows (key 0) of a Calendars answer: time, country, content and the
 * previous, forecast and actual values. An empty list shows one placeholder row.
 */
public class CalendarlistAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Calendars calendars;

	public CalendarlistAdapter(Context context, Calendars calendars, int key) {
		this.calendars = calendars;
		inflater = LayoutInflater.from(context);
	}

	public void setCalendars(Calendars calendars) {
		this.calendars = calendars;
		notifyDataSetChanged();
	}

	private int size() {
		return calendars == null || calendars.getJJZBs() == null ? 0 : calendars.getJJZBs().size();
	}

	@Override
	public int getCount() {
		// A null Calendars shows nothing at all. A Calendars with no indicators still gives one
		// row, which getItem returns as null so that getView draws the placeholder.
		return calendars == null ? 0 : Math.max(1, size());
	}

	@Override
	public EconomicIndicator getItem(int position) {
		return position < size() ? calendars.getJJZBs().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both branches below set every text and the values line's
		// visibility; otherwise a reused placeholder row would keep its values line hidden.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shell_indicator_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.shell_indicator_title);
		TextView values = (TextView) convertView.findViewById(R.id.shell_indicator_values);
		EconomicIndicator e = getItem(position);
		if (e == null) {
			title.setText("今日暂无数据公布");
			values.setVisibility(View.GONE);
		} else {
			title.setText((e.getTime() == null ? "" : e.getTime() + " ")
					+ (e.getCurrency() == null ? "" : e.getCurrency() + " ") + e.getContent());
			values.setText("前值:" + e.getBValue() + "  预期:" + e.getPValue() + "  公布:"
					+ e.getChangeValue());
			values.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
