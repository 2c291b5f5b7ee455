/*
 * Shows a grid of home-screen shortcuts and turns a tap on a cell into a change of the host
 * activity's main content, plus a matching highlight in the side menu. onCreateView inflates the
 * layout, fills the grid from GongGeAdapter and installs a click listener. That listener looks up
 * the MenuFragment in R.id.menu_frame on every tap. onResume and onPause bracket the page for
 * Umeng analytics, and onStart registers a broadcast listener with the host when it is a
 * BaseActivity.
 */
package com.fx168.anxin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fx168.anxin.R;
import com.fx168.anxin.adapter.GongGeAdapter;
import com.fx168.anxin.adapter.MenuAdapter;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.MarketList;
import com.fx168.anxin.types.NewsList;
import com.umeng.analytics.MobclickAgent;

public class HomeGongGeFragment extends Fragment 
{

	GridView HomeGridView;
	BaseActivity ra ;
	public HomeGongGeFragment(){
		// Keeps this fragment object across configuration changes, so fields such as ra survive
		// while the view is rebuilt.
		setRetainInstance(true);
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	LinearLayout gongge = (LinearLayout) inflater.inflate(R.layout.home_gongge, null);   	
		// The id comes from the string's hash code, so the root gets the same id on every
		// inflation.
		gongge.setId("GongGe".hashCode());
		// The host must be a BaseActivity, or this cast throws; the click listener below relies on
		// this field.
		ra = (BaseActivity) getActivity();
    	
		HomeGridView = (GridView) gongge.findViewById(R.id.HomeGridView);
		HomeGridView.setAdapter(new GongGeAdapter(getActivity()));
		HomeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The lookup runs on each tap, so it finds whichever MenuFragment is in menu_frame
				// at that moment; it assumes one is there, because getAdapter is called on the
				// result without a null check.
				MenuFragment fragment = (MenuFragment) ra.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
				MenuAdapter na = fragment.getAdapter();
				// Grid position -> menu index
				switch (position) {
				// The mapping is not in order: positions 3 and 4 go to 5 and 4, and position 5
				// goes to 0. Each case passes one value to both switchContent and setcheck, so
				// change them together.
				case 0:
					ra.switchContent(1);
					na.setcheck(1);
					break;
				case 1:
					ra.switchContent(2);
					na.setcheck(2);
					break;
				case 2:
					ra.switchContent(3);
					na.setcheck(3);
					break;
				case 3:
					ra.switchContent(5);
					na.setcheck(5);
					break;
				case 4:
					ra.switchContent(4);
					na.setcheck(4);
					break;
				case 5:
					ra.switchContent(0);
					na.setcheck(0);
					break;
				case 6:
					ra.switchContent(6);
					na.setcheck(6);
					break;
				case 7:
					ra.switchContent(7);
					na.setcheck(7);
					break;
				case 8:
					ra.switchContent(8);
					na.setcheck(8);
					break;
				
				// Positions past 8 change nothing.
				default:
					break;
				}
			}
		});
		return gongge;
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, so Umeng can pair the
		// two calls.
		MobclickAgent.onPageStart("首页九宫格"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页九宫格"); // （仅有Fragment的手动统计参数）
	}
    
	@Override
	public void onStart() {
		super.onStart();
		// All three callbacks are empty, so market-list, news-list and calendar updates reach this
		// fragment and are ignored.
		if (this.getActivity() instanceof BaseActivity )
		{

        	BaseActivity ra = (BaseActivity) this.getActivity();	
        	ra.AddOnBroadcastRateListener(new BaseActivity.OnBroadcastRateListener() {

				@Override
				public void OnUpdateMarketList(MarketList mmarketList) {
					
				}

				@Override
				public void OnUpdateNewsList(NewsList newsList, int type) {
					
				}

				@Override
				public void OnUpdateCalendars(Calendars mcalendars) {
					
				}
        		
        	});
		}
	}
}
