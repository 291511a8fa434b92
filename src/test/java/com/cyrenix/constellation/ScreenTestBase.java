/*
 * Shared setup for the Robolectric screen tests. The @Before step must run before any activity is
 * built: it starts ConstellationService on an OS-chosen port the first time it is needed and sets
 * juhe.server to that address. The @After step clears Utils.flag, waits and drains the main
 * looper. The helpers drain or poll the main looper and build MainActivity with the sign extra
 * that a tapped cell supplies.
 */
package com.cyrenix.constellation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyrenix.constellation.util.Utils;

import constellation.ConstellationService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Starts the stand-in service on this machine, points the SDK at it, and stops the loading threads. */
public abstract class ScreenTestBase {
	/**
	 * Static, so a server started by an earlier test is reused and never started twice.
	 */
	private static String server;

	@Before
	public void pointSdkAtService() throws Exception {
		if (server == null) {
			// Port 0 lets the OS pick a free port; the real port is read back from the bound
			// address.
			server = "http://127.0.0.1:" + ConstellationService.start(0).getAddress().getPort();
		}
		// The property is set again before every test because a test may point it elsewhere, as
		// failedRequestsStopLoadingAndSaySo does.
		System.setProperty("juhe.server", server);
	}

	@After
	public void stopLoadingAnimation() throws Exception {
		Utils.flag = false;
		// The sleep and the idle that follows let work posted after the flag change run before the
		// next test starts.
		Thread.sleep(150);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	protected static boolean idleUntil(Callable<Boolean> condition) throws Exception {
		// Each 20 ms round drains the looper so callbacks posted from background threads run.
		// After 5000 ms it gives false rather than throwing, and callers decide whether that
		// fails.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** MainActivity started for a sign, as a tapped cell starts it. */
	protected static MainActivity open(String sign) {
		return start(sign).get();
	}

	/**
	 * Returns the controller instead of the activity so a caller can drive the lifecycle further,
	 * for example recreate().
	 */
	protected static ActivityController<MainActivity> start(String sign) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("name", sign);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}
}
