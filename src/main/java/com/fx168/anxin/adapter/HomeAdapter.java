/*
 * Supplies a fixed two-page pager, built once with the adapter. getItem returns the same two
 * fragment instances every time, in array order.
 */
package com.fx168.anxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fx168.anxin.activity.HomeGongGeFragment;
import com.fx168.anxin.activity.HomeMetroFragment;

/**
 * The home pages: the metro dashboard, then the nine-cell grid.
 */
public class HomeAdapter extends FragmentStatePagerAdapter {
	private Fragment[] mfragments;

	public HomeAdapter(FragmentManager fm) {
		super(fm);
		mfragments = new Fragment[] { new HomeMetroFragment(), new HomeGongGeFragment() };
	}

	@Override
	public Fragment getItem(int position) {
		return mfragments[position];
	}

	@Override
	public int getCount() {
		return mfragments.length;
	}
}
