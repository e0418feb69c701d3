/*
 * Runs the app in Robolectric from its launcher entry, with the screen helpers of AppTestCase
 * doing the work. The current screen is held in screen, and a stack of the screens below it plays
 * Android's back stack. Each step may start new screens, which are followed and pushed over, or
 * finish the current one, which pops back. At the end the decor view's text is gathered with
 * screenText and drawn into a bitmap.
 */
package com.renterix.hnf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * The start (README): does the host's part and no more. Starts the web-service stand-in, launches
 * the manifest's launcher activity, starts MainService when the app asks for it, lets the splash
 * hand over, then does what -Dhnf.do lists (comma separated: "id" clicks the view with that id,
 * "id=text" types into it, "menu:title" picks the options-menu item with that title), follows the
 * screens started on the way and goes back to the screen below when one finishes, prints the text
 * of the screen it shows and saves a PNG of it (target/screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher activity the package manager reports for this package.
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
		Activity screen = open(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main);
		// A pause for the splash screen's delay before its handover is run on the main looper.
		SystemClock.sleep(1000);
		idle();
		screen = follow(screen);
		Deque<Activity> below = new ArrayDeque<Activity>();
		String steps = System.getProperty("hnf.do", "");
		for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
			String[] kv = step.split("=", 2);
			// Resolved for every step; an unknown name gives 0, which click rejects as no view.
			int id = screen.getResources().getIdentifier(kv[0].trim(), "id", screen.getPackageName());
			if (step.startsWith("menu:")) {
				Menu menu = new RoboMenu(screen);
				// A fresh menu is built for each menu step from the screen's own
				// onCreateOptionsMenu.
				screen.onCreateOptionsMenu(menu);
				int i = 0;
				while (!menu.getItem(i).getTitle().toString().equals(step.substring(5))) {
					i++; // past the last item: no such menu item
				}
				screen.onOptionsItemSelected(menu.getItem(i));
				idle();
			} else if (kv.length == 2) {
				type(screen, id, kv[1]);
			} else {
				click(screen, id);
				settle();
			}
			// Repeats because a followed screen may itself start another screen or finish at once.
			while (true) {
				if (shadowOf(screen).peekNextStartedActivity() != null) {
					Activity next = follow(screen);
					settle();
					// A screen that finished while starting the next is not kept, so going back
					// skips it.
					if (!screen.isFinishing()) {
						below.push(screen);
					}
					screen = next;
				} else if (screen.isFinishing() && !below.isEmpty()) {
					destroyFinished();
					screen = below.pop(); // Android shows it again
					// Calls onResume directly, as a screen coming back to the top would get it.
					new Instrumentation().callActivityOnResume(screen);
					idle();
				} else {
					break;
				}
			}
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("\n== " + screen.getClass().getSimpleName());
		System.out.println(screenText(root));
		// At least 1 × 1, because a view that was never laid out has 0 size and createBitmap
		// rejects that.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screen.png");
	}

	/** The worker, the server and the screens' own threads answer in real time. */
	private static void settle() throws InterruptedException {
		// Forty pauses of 50 ms, about 2 s of real time, with the main looper run after each.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			idle();
		}
	}
}
