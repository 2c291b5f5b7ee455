/*
 * Creates one InformationFragment per title up front and passes each its title, its position and
 * the shared type. The pager gets them by position, and the title array also gives the page count
 * and the page titles.
 */
package com.fx168.anxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fx168.anxin.activity.InformationFragment;

import java.util.ArrayList;

/**
 * One news list per title; type picks the category table of InformationListAdapter.
 */
public class InformationAdapter extends FragmentStatePagerAdapter {
	private String[] items = null;
	private ArrayList<Fragment> mfragments;

	public InformationAdapter(FragmentManager fm, String[] items, int type) {
		super(fm);
		this.items = items;
		mfragments = new ArrayList<Fragment>();
		for (int i = 0; i < items.length; i++) {
			mfragments.add(new InformationFragment(items[i], i, type));
		}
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
