/*
 * Feeds a tab pager with market pages, one fragment per title in items. The fragments are built up
 * front in the constructor and kept in a list, so getItem returns the same instance for a position
 * each time. The first title gets a MarketFirstFrament, and each later title gets a
 * MarketlistFrament carrying its index. The titles also serve as page labels.
 */
package com.fx168.anxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.fx168.anxin.activity.MarketFirstFrament;
import com.fx168.anxin.activity.MarketlistFrament;

import java.util.ArrayList;

public class MarketAdapter extends FragmentStatePagerAdapter {
	private String[] items = null;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private ArrayList<Fragment> mfragments;
	public MarketAdapter(FragmentManager fm,String[] items) {
		super(fm);
		this.items = items;
		fragmentManager = fm;
		// A transaction is opened up front so destroyItem can detach into it; destroyItem begins a
		// new one only when this is null.
		transaction = fm.beginTransaction();
		mfragments = new ArrayList<Fragment>();
		// items needs at least one entry, because index 0 is read without a check.
		mfragments.add(new MarketFirstFrament(items[0], 0));
		for (int i = 1; i < items.length; i++) {
            mfragments.add(new MarketlistFrament(items[i], i));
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if(transaction == null)
        {
            transaction = fragmentManager.beginTransaction();

        }
        transaction.detach((Fragment) object);
    }
	@Override
	public CharSequence getPageTitle(int position) {
		return items[position];
	}
}
