/*
 * Builds one OpenAccountFragment per title and passes each its title and position. The pager gets
 * them by position, and the title array supplies the count and the page titles.
 */
package com.fx168.anxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fx168.anxin.activity.OpenAccountFragment;

import java.util.ArrayList;

/**
 * One open-account page per title: index 0 the reservation page, the others the simulated one.
 * type is kept for the callers' shape only.
 */
public class OpenAccountAdapter extends FragmentStatePagerAdapter {
	private String[] items = null;
	private ArrayList<Fragment> mfragments;

	public OpenAccountAdapter(FragmentManager fm, String[] items, int type) {
		super(fm);
		this.items = items;
		mfragments = new ArrayList<Fragment>();
		for (int i = 0; i < items.length; i++) {
			mfragments.add(new OpenAccountFragment(items[i], i));
		}
	}

	@Override
	public Fragment getItem(int position) {
		return mfragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from items, which has exactly one fragment per entry, so getItem never
		// reads past the list.
		return items.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items[position];
	}
}
