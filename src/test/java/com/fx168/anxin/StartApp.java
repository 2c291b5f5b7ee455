/*
 * Resolves the launcher activity through the package manager and builds it with Robolectric
 * against the StandIn server. It then waits for background work with settle before reporting
 * anything. It prints any activity that the launcher started on top, and prints the visible texts
 * of the window, indented by depth. Finally, under native graphics, it draws the same window into
 * a PNG.
 */
package com.fx168.anxin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: the launcher activity from the manifest, with the stand-in
 * server running. Prints the texts on screen and writes a PNG (property start.png, default
 * target/start.png). Not part of the test suite: run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandIn.use();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// Takes the first match, so an empty result throws IndexOutOfBoundsException.
		String name = found.get(0).activityInfo.name;
		System.out.println("launcher: " + name + ", server " + FX168Setting.SERVER_URL);
		// The launch intent names the resolved class, so the activity receives the same
		// ACTION_MAIN launcher intent that was queried.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
				main.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
		settle();
		// Peeking leaves the started intent queued, and only the next one is reported.
		Intent next = shadowOf(activity).peekNextStartedActivity();
		if (next != null) {
			System.out.println("started on top: " + next.getComponent().getClassName());
		}
		View root = activity.getWindow().getDecorView();
		print(root, "");
		String png = System.getProperty("start.png", "target/start.png");
		// The bitmap takes the decor view's laid-out size, and a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png + " (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	/** Lets the background tasks answer and the main looper handle their messages. */
	static void settle() throws InterruptedException {
		// Twenty rounds of 100 ms, about two seconds in all. Each sleep gives worker threads time
		// to answer, and each idle runs the main-looper messages they posted.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void print(View v, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews with some text are printed, one per line, indented one space per level.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + " ");
			}
		}
	}
}
