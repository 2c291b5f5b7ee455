/*
 * Lets the menu open upward from its anchor: the list is measured first to learn its height, and
 * the window is then placed that far above the anchor.
 */
package com.fx168.anxin.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** A PopMenu that opens above its anchor instead of below it. */
public class SearchPopMenu extends PopMenu {

	public SearchPopMenu(Context context) {
		super(context);
	}

	/**
	 * Shows the menu with its bottom edge at the anchor's top, moved by xoff and yoff (positive
	 * values move right and down, as in showAsDropDown). The system keeps it on screen.
	 */
	public void showAsDropUp(View anchor, int xoff, int yoff) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Measured with the menu width fixed and the root view's height as the limit, because
		// showAtLocation needs the height before the window has laid out. For example, an anchor
		// top at 800 and a 300 px list put the top of the menu at 500.
		listView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getHeight(),
						View.MeasureSpec.AT_MOST));
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xoff,
				location[1] - listView.getMeasuredHeight() + yoff);
	}
}
