/*
 * Serves exactly two fixed pages, titled by the first two entries of items.
 */
package com.fx168.anxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fx168.anxin.activity.ToolGoldFragment;
import com.fx168.anxin.activity.ToolduihuanFragment;

import java.util.ArrayList;

/**
 * Page 0 is the currency exchange, page 1 the gold and silver prices; items holds their titles.
 */
public class ToolAdapter extends FragmentStatePagerAdapter {
	private String[] items = null;
	private ArrayList<Fragment> mfragments;

	public ToolAdapter(FragmentManager fm, String[] items) {
		super(fm);
		this.items = items;
		mfragments = new ArrayList<Fragment>();
		// items needs at least two entries. Extra titles are ignored, because the count comes from
		// the fragment list and not from items.
		mfragments.add(new ToolduihuanFragment(items[0], 0));
		mfragments.add(new ToolGoldFragment(items[1], 1));
	}

	@Override
	public Fragment getItem(int position) {
		return mfragments.get(position);
	}

	@Override
	public int getCount() {
		return mfragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items[position];
	}
}
