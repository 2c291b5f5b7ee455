// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.PopupClickListener (taps on a popup bubble).
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
