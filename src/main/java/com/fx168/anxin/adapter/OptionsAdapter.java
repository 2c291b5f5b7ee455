/*
 * Builds every page fragment once in the constructor and hands them to a view pager by position,
 * with the matching entry of items as each page's title.
 */
package com.fx168.anxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fx168.anxin.activity.CalaulatorFragment;
import com.fx168.anxin.activity.InformationFragment;
import com.fx168.anxin.activity.OptionsFragment;

import java.util.ArrayList;

public class OptionsAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> mFragments;
	private String[] items;
	private int type;

	public OptionsAdapter(FragmentManager fm, String[] items, int type) {
		super(fm);
		this.items = items;
		this.type = type;

		mFragments = new ArrayList<Fragment>();
		mFragments.add(new CalaulatorFragment(items[0], 0));
		mFragments.add(new OptionsFragment(items[1], 0));
		// Titles from index 2 on become information pages numbered from 0, so items of length 5
		// gives pages 0, 1 and 2, and getCount matches the five fragments.
		for (int i = 2; i < items.length; i++) {
			mFragments.add(new InformationFragment(items[i], i - 2, type));
		}
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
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
