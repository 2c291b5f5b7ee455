/*
 * Robolectric tests for CommentsActivity, which is opened with a "NewsId" extra and lists an
 * article's comments as TextView chips laid out in rows. The chips helper flattens those rows,
 * count reads the counter text, and post types, submits and checks that the box is cleared. The
 * tests cover the path from a NewsActivity into comments, a blank comment refused, a posted one
 * seen after the reload, a list that arrives before layout, and a submit with no network.
 */
package com.fx168.anxin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.fx168.anxin.activity.NewsListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments on an article: the list, posting one, the empty comment refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

	@Before
	public void setUp() {
		StandIn.use();
	}

	/** The comment chips, row by row. */
	static List<TextView> chips(CommentsActivity c) {
		// Each child of linelayout is a ViewGroup of TextViews. The chips are flattened row by row
		// and then left to right, so index 0 is the first chip of the first row.
		List<TextView> all = new ArrayList<TextView>();
		LinearLayout lines = (LinearLayout) c.findViewById(R.id.linelayout);
		for (int i = 0; i < lines.getChildCount(); i++) {
			ViewGroup line = (ViewGroup) lines.getChildAt(i);
			for (int j = 0; j < line.getChildCount(); j++) {
				all.add((TextView) line.getChildAt(j));
			}
		}
		return all;
	}

	/**
	 * The counter is a number followed by a fixed suffix, and callers strip the suffix to parse
	 * it.
	 */
	static String count(CommentsActivity c) {
		return ((TextView) c.findViewById(R.id.comments)).getText().toString();
	}

	private void post(CommentsActivity c, String text) {
		EditText edit = (EditText) c.findViewById(R.id.commentcontent);
		edit.setText(text);
		c.findViewById(R.id.submit).performClick();
		// The box is cleared after every submit that reaches this helper, including the refused
		// blank one.
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void commentsListedEmptyOneRefusedPostedOneShownAfterReload() throws Exception {
		NewsActivity news = NewsArticleTest.read("1046");
		// The comment button starts CommentsActivity with the article's id as "NewsId", and that
		// intent is then built into the activity.
		news.findViewById(R.id.pinglun).performClick();
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals("1046", intent.getStringExtra("NewsId"));
		CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
		assertEquals("螺纹钢期价低位震荡 钢厂减产预期升温", ((TextView) c.findViewById(R.id.comment_title)).getText().toString());
		assertEquals("2014-05-16 13:45:00", ((TextView) c.findViewById(R.id.comment_time)).getText().toString());
		waitFor(() -> count(c).endsWith("人评论"));
		int before = Integer.parseInt(count(c).replace("人评论", ""));
		// One chip per comment, each padded with a space on both sides. The last chip holds the
		// oldest comment, since new ones go to index 0.
		assertEquals(before, chips(c).size());
		assertEquals(" 钢厂减产要看实际落地情况。 ", chips(c).get(before - 1).getText().toString());

		// Only spaces and line breaks count as empty and are refused with a toast.
		post(c, " \r\n \n");
		assertEquals("评论字数必须大于0", ShadowToast.getTextOfLatestToast());
		// line breaks are dropped; + % and & reach the server as typed
		post(c, "IF+5% & 螺纹\r\n看多");
		// Success shows as the counter rising by one once the list is reloaded.
		waitFor(() -> count(c).equals((before + 1) + "人评论"));
		assertEquals(before + 1, chips(c).size());
		assertEquals(" IF+5% & 螺纹看多 ", chips(c).get(0).getText().toString());
		// Only the first chip, the newest comment, gets the colour 0xfff39939.
		assertEquals(0xfff39939, chips(c).get(0).getCurrentTextColor());
		assertTrue(chips(c).get(1).getCurrentTextColor() != 0xfff39939);
	}

	/** The list arrives before the first layout: every chip still gets a row. */
	@Test
	public void commentsArrivingBeforeLayoutAreStillListed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("NewsId", "1046");
		// Only create() runs, with no start, resume or layout pass, yet every comment still gets a
		// chip.
		CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, intent).create().get();
		waitFor(() -> count(c).endsWith("人评论"));
		assertEquals(Integer.parseInt(count(c).replace("人评论", "")), chips(c).size());
	}

	@Test
	public void offlineCommentIsKeptToSendLater() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("NewsId", "1046");
		CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
		// With no active network the submit is refused with a toast, and the typed text stays in
		// the box.
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		EditText edit = (EditText) c.findViewById(R.id.commentcontent);
		edit.setText("看多螺纹");
		c.findViewById(R.id.submit).performClick();
		assertEquals("网络连接不可用，请检查您的网络", ShadowToast.getTextOfLatestToast());
		assertEquals("看多螺纹", edit.getText().toString());
	}
}
