/*
 * Runs the app headless and reports what its screens show. start() builds the launcher activity
 * named by the manifest, prints its visible text and renders it to a PNG through show(). When the
 * sign property names a grid title, it clicks that cell and builds MainActivity from the started
 * intent. It then polls until the Today view is visible and shows that screen too. Native graphics
 * mode and the fixed 360x640 dp qualifiers give real pixels at a known size.
 */
package com.cyrenix.constellation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the app as its host does (README: mvn -q test -Dtest=Start [-Dsign=白羊座]): the
 * Application from the manifest, then the launcher activity; prints what the screen shows and
 * saves it as target/grid.png. Given a sign, it taps that cell and saves today's forecast as
 * target/forecast.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start extends ScreenTestBase {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent, so whatever activity the manifest names is the
		// one started.
		Activity grid = Robolectric.buildActivity(Class.forName(launcher.getComponent()
				.getClassName()).asSubclass(Activity.class), launcher).setup().get();
		show(grid, "grid");
		// With no sign property the default is empty, and the run ends after the grid.
		String sign = System.getProperty("sign", "");
		if (sign.isEmpty()) {
			return;
		}
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Adapter items are maps whose title key holds the sign name. Every matching position
			// is clicked, but only the first recorded intent is used below.
			if (sign.equals(((Map<?, ?>) view.getAdapter().getItem(i)).get("title"))) {
				view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
			}
		}
		Intent started = shadowOf(grid).getNextStartedActivity();
		// A null intent means no cell matched the sign, so nothing was started.
		if (started == null) {
			System.out.println("No sign named " + sign);
			return;
		}
		final Activity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		// The result is ignored: after five seconds the forecast is saved whatever it shows.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.Today).getVisibility() == View.VISIBLE;
			}
		});
		show(main, "forecast");
	}

	private static void show(Activity activity, String name) throws Exception {
		// Draining the looper first lets layout run, so the decor view has a size.
		// Bitmap.createBitmap throws on a zero width or height.
		idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if target does not exist,
		// FileOutputStream throws.
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot saved: " + file.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth-first in child order. A view that is not VISIBLE is skipped along
	 * with its whole subtree, and empty TextViews print nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
