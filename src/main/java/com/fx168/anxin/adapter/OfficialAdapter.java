/*
 * Builds the pages of a tabbed pager from a title array. Every title except the last becomes an
 * InformationFragment with its index and the shared type, and the last page is a WangdianFragment.
 * Three titles give InformationFragments at positions 0 and 1 and the WangdianFragment at 2, so
 * the list size matches getCount.
 */
package com.fx168.anxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fx168.anxin.activity.InformationFragment;
import com.fx168.anxin.activity.WangdianFragment;

import java.util.ArrayList;

public class OfficialAdapter extends FragmentStatePagerAdapter {
    private String[] items = null;
    private ArrayList<Fragment> mfragments;
    private int type;

    public OfficialAdapter(FragmentManager fm, String[] items, int type) {
        super(fm);

        this.items = items;
        this.type = type;
        mfragments = new ArrayList<Fragment>();
        for (int i = 0; i < items.length - 1; i++) {
            mfragments.add(new InformationFragment(items[i], i, type));
        }
        mfragments.add(new WangdianFragment());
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
