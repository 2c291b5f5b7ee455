/*
 * Builds a fixed set of pager pages from a title array, all created once in the constructor: one
 * CalendarFragment per title except the last, which becomes an IndexFragment.
 */
package com.fx168.anxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fx168.anxin.activity.CalendarFragment;
import com.fx168.anxin.activity.IndexFragment;

import java.util.ArrayList;

/**
 * Every page but the last is a CalendarFragment; the last title is the chart center
 * (IndexFragment).
 */
public class CalendarAdapter extends FragmentStatePagerAdapter {
	private String[] items = null;
	private ArrayList<Fragment> mfragments;

	public CalendarAdapter(FragmentManager fm, String[] items) {
		super(fm);
		this.items = items;
		mfragments = new ArrayList<Fragment>();
		// items needs at least one entry. With three titles, pages 0 and 1 are calendars indexed 0
		// and 1, and page 2 is the IndexFragment, which always gets index 0.
		for (int i = 0; i < items.length - 1; i++) {
			mfragments.add(new CalendarFragment(items[i], i));
		}
		mfragments.add(new IndexFragment(items[items.length - 1], 0));
	}

	@Override
	public Fragment getItem(int position) {
		return mfragments.get(position);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items[position];
	}
}
