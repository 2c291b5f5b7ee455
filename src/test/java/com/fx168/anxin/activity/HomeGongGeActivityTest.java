/*
 * Robolectric tests for HomeGongGeActivity, the launcher grid. launch builds it and waits with
 * BaseActivityTest.settle, so background answers such as the version check are handled. Each of
 * the nine cells must start BaseActivity with a "pos" extra, and the test builds that page too.
 * The first run starts FirstTimeInActivity only once. The standin.version system property decides
 * whether an update dialog appears.
 */
package com.fx168.anxin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the nine cells and the page each opens, the first-run guide, the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeGongGeActivityTest {

	@Before
	public void setUp() {
		StandIn.use();
	}

	@After
	public void tearDown() {
		// Cleared so a version set by one test cannot reach the next one.
		System.clearProperty("standin.version");
	}

	private HomeGongGeActivity launch() throws InterruptedException {
		HomeGongGeActivity home = Robolectric.buildActivity(HomeGongGeActivity.class).setup().get();
		BaseActivityTest.settle();
		return home;
	}

	@Test
	public void eachCellOpensItsPage() throws Exception {
		HomeGongGeActivity home = launch();
		// Drains the guide's start so that each later getNextStartedActivity returns the intent of
		// the tapped cell.
		shadowOf(home).getNextStartedActivity();
		GridView grid = (GridView) home.findViewById(R.id.HomeGridView);
		String[] cells = home.getResources().getStringArray(R.array.home_item);
		String[] menu = home.getResources().getStringArray(R.array.menu_item);
		assertEquals(9, grid.getAdapter().getCount());
		// Cell index to the "pos" it sends: the grid order differs from the menu, so cell 3 opens
		// entry 5 and cell 5 opens entry 0. Each cell's label equals menu_item at that position.
		int[] pages = { 1, 2, 3, 5, 4, 0, 6, 7, 8 };
		for (int cell = 0; cell < 9; cell++) {
			grid.performItemClick(null, cell, cell);
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(pages[cell], started.getIntExtra("pos", -1));
			assertEquals(cells[cell], menu[pages[cell]]);
			BaseActivity page = Robolectric.buildActivity(BaseActivity.class, started).setup().get();
			ViewPager pager = (ViewPager) page.findViewById("VP".hashCode());
			TextView title = (TextView) page.getSupportActionBar().getCustomView().findViewById(android.R.id.title);
			// pages 1 to 6 are titled by their first tab, the others by the menu entry
			boolean tabTitled = pages[cell] >= 1 && pages[cell] <= 6;
			assertEquals(String.valueOf(tabTitled ? pager.getAdapter().getPageTitle(0) : menu[pages[cell]]),
					title.getText().toString());
			// Entry 8 shows SetFragment in content_frame, and every other entry shows a pager with
			// more than one page.
			if (pages[cell] == 8) {
				assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SetFragment);
			} else {
				assertTrue(pager.isShown() && pager.getAdapter().getCount() > 1);
			}
		}
	}

	@Test
	public void firstRunGuideShowsOnceAndClosesOnTap() throws Exception {
		HomeGongGeActivity home = launch();
		// The first launch starts the guide, and tapping its root finishes it.
		Intent guide = shadowOf(home).getNextStartedActivity();
		assertEquals(FirstTimeInActivity.class.getName(), guide.getComponent().getClassName());
		FirstTimeInActivity first = Robolectric.buildActivity(FirstTimeInActivity.class, guide).setup().get();
		first.findViewById(R.id.shell_first_root).performClick();
		assertTrue(first.isFinishing());

		// A second launch starts nothing, so the guide's shown state outlives the first activity.
		assertNull(shadowOf(launch()).getNextStartedActivity());
	}

	@Test
	public void updateDialogOnlyWhenTheServerIsNewer() throws Exception {
		// A reported version of 1.0.0 raises no dialog, while 1.0.10 raises the update dialog.
		System.setProperty("standin.version", "1.0.0");
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		System.setProperty("standin.version", "1.0.10");
		HomeGongGeActivity home = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(dialog).getTitle());
		// Removes the guide's start so that the next started activity is the download.
		shadowOf(home).getNextStartedActivity();
		// The positive button starts an intent whose data is the package's download URL.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://ftp.download.example/mobile/Gold.apk",
				shadowOf(home).getNextStartedActivity().getDataString());
	}
}
