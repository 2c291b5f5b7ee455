/*
 * A settings page that reads two switches from the default shared preferences, writes every change
 * straight back, opens the feedback screen on tap and shows the application's version.
 * onCreateView fills the prefs field that onCheckedChanged later writes through. The resume and
 * pause hooks mark the page for analytics.
 */
package com.fx168.anxin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.preferences.Preferences;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置: the push and offline-download switches, kept under Preferences' keys, the way to the
 * feedback page and the version.
 */
public class SetFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
	private SharedPreferences prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View set = inflater.inflate(R.layout.shell_set, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		CheckBox push = (CheckBox) set.findViewById(R.id.shell_set_push);
		// An absent key reads as true, so both switches start on for a new install. The state is
		// set before the listener is attached, so this first setChecked writes nothing back.
		push.setChecked(prefs.getBoolean(Preferences.PREFERENCE_PUSH_SWITCH, true));
		push.setOnCheckedChangeListener(this);
		CheckBox down = (CheckBox) set.findViewById(R.id.shell_set_down);
		down.setChecked(prefs.getBoolean(Preferences.PREFERENCE_LIXIAN_DOWN, true));
		down.setOnCheckedChangeListener(this);
		set.findViewById(R.id.shell_set_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), FeedBActivity.class));
			}
		});
		((TextView) set.findViewById(R.id.shell_set_version)).setText(getString(
				R.string.shell_set_version, ((FX168Application) getActivity().getApplication()).getmVersion()));
		return set;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// One handler serves both boxes: the push box's id picks the push key, and any other id
		// picks the offline-download key. commit writes synchronously.
		prefs.edit().putBoolean(button.getId() == R.id.shell_set_push ? Preferences.PREFERENCE_PUSH_SWITCH
				: Preferences.PREFERENCE_LIXIAN_DOWN, checked).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one in onPause for the analytics start and end to pair
		// up.
		MobclickAgent.onPageStart("设置");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置");
	}
}
