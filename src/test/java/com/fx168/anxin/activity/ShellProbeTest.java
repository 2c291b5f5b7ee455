package com.fx168.anxin.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellProbeTest {
	@Before
	public void setUp() {
		StandIn.use();
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void probe() throws Exception {
		for (int pos = 0; pos < 9; pos++) {
			long t = System.currentTimeMillis();
			Intent i = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("pos", pos);
			BaseActivity a = Robolectric.buildActivity(BaseActivity.class, i).setup().get();
			settle();
			TextView title = (TextView) a.getSupportActionBar().getCustomView().findViewById(android.R.id.title);
			ViewPager vp = (ViewPager) a.findViewById("VP".hashCode());
			System.out.println(pos + " title=" + title.getText() + " vp=" + (vp.getVisibility() == View.VISIBLE ? vp.getAdapter().getClass().getSimpleName() + "/" + vp.getAdapter().getCount() : "-")
				+ " frame=" + a.getSupportFragmentManager().findFragmentById(R.id.content_frame) + " ms=" + (System.currentTimeMillis() - t));
		}
		BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
		shadowOf(a).clickMenuItem(R.id.refresh);
		System.out.println("menu clicked");
	}
}
