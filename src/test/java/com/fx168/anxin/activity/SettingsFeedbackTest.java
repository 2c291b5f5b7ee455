/*
 * Exercises the settings screen (menu 8) and the feedback activity it starts. settings() finds the
 * fragment in content_frame. feedback() taps the feedback row and builds FeedBActivity from the
 * intent that tap started. send() fills both fields and taps the title's right button. One test
 * destroys and reopens the screen to check the switches persist; the others check toasts and field
 * contents after a send that succeeds, one refused for empty text, and one whose server cannot be
 * reached.
 */
package com.fx168.anxin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.fx168.anxin.activity.NewsListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings switches across a restart; feedback sent, thanked, refused when empty. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {

	@Before
	public void setUp() {
		StandIn.use();
	}

	private static View settings(BaseActivity a) {
		// Assumes the fragment in content_frame is the settings fragment and already has its view.
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
	}

	private static FeedBActivity feedback() {
		BaseActivity a = NewsListTest.open(8).get();
		settings(a).findViewById(R.id.shell_set_feedback).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(FeedBActivity.class, intent).setup().get();
	}

	private static void send(FeedBActivity f, String phone, String text) {
		((EditText) f.findViewById(R.id.mobilenumer)).setText(phone);
		((EditText) f.findViewById(R.id.messages)).setText(text);
		// Reset so the latest toast afterwards can only come from this send.
		ShadowToast.reset();
		f.findViewById(R.id.title_right_btn).performClick();
	}

	@Test
	public void switchesKeptAcrossARestart() throws Exception {
		ActivityController<BaseActivity> c = NewsListTest.open(8);
		View set = settings(c.get());
		assertTrue(((CheckBox) set.findViewById(R.id.shell_set_push)).isChecked());
		assertTrue(((CheckBox) set.findViewById(R.id.shell_set_down)).isChecked());
		// Unticks only the download switch, so after the restart that switch alone should differ.
		set.findViewById(R.id.shell_set_down).performClick();
		assertTrue(((TextView) set.findViewById(R.id.shell_set_version)).getText().toString()
				.contains(((FX168Application) c.get().getApplication()).getmVersion()));
		// Tearing the activity down fully and opening a new one means the switch states must come
		// from stored settings, not from the old views.
		c.pause().stop().destroy();

		set = settings(NewsListTest.open(8).get());
		assertTrue(((CheckBox) set.findViewById(R.id.shell_set_push)).isChecked());
		assertFalse(((CheckBox) set.findViewById(R.id.shell_set_down)).isChecked());
	}

	@Test
	public void feedbackSentThankedAndFieldsCleared() throws Exception {
		FeedBActivity f = feedback();
		send(f, "13800000000", "希望增加夜盘行情 & 提醒");
		// Sending finishes later, so the test polls until a toast appears.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("非常感谢您的配合，您的意见我们会尽快给您回复", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) f.findViewById(R.id.messages)).getText().toString());
		assertEquals("", ((EditText) f.findViewById(R.id.mobilenumer)).getText().toString());
	}

	@Test
	public void emptyFeedbackRefusedAndFailureSaid() throws Exception {
		FeedBActivity f = feedback();
		send(f, "13800000000", "");
		// An empty message is refused at once, with no waiting for a network result.
		assertEquals("意见内容不能为空", ShadowToast.getTextOfLatestToast());
		// Points the server at a local port where nothing is expected to listen, so the next send
		// fails.
		FX168Setting.SERVER_URL = "http://127.0.0.1:1/";
		// An empty phone number with text present is not refused, so this send goes out and
		// reaches the failing server.
		send(f, "", "行情很好用");
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("提交意见失败", ShadowToast.getTextOfLatestToast());
		// A failed send keeps the typed text so it can be sent again.
		assertEquals("行情很好用", ((EditText) f.findViewById(R.id.messages)).getText().toString());
	}
}
