/*
 * Launches the app as the device launcher would and checks the sign grid, the menu dialog and the
 * forecast screen a tapped cell opens. The checks on the forecast screen cover its network toast,
 * the share and back buttons, and its six period tabs. Grid tests go through launch(), which first
 * proves that the manifest's launcher intent names GridViewActivity. Forecast-screen tests either
 * follow the intent a tapped cell started or use ScreenTestBase.open. ScreenTestBase's @Before has
 * already pointed the data SDK at the local ConstellationService before any activity is built.
 */
package com.cyrenix.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.constellation.fragment.ShouYeFragment;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends ScreenTestBase {
	/**
	 * NAMES and LOGOS are parallel arrays in grid order: entry i of each must match adapter
	 * position i, because gridShowsTheSignsInOrder compares cell i with both.
	 */
	static final String[] NAMES = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
			"天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };
	static final int[] LOGOS = { R.drawable.aries, R.drawable.taurus, R.drawable.gemini,
			R.drawable.cancer, R.drawable.lion, R.drawable.virgo, R.drawable.libra,
			R.drawable.scorpio, R.drawable.sagittarius, R.drawable.capricorn, R.drawable.aquarius,
			R.drawable.pisces };

	/**
	 * Resolves the launch intent through the package manager rather than naming the class, so the
	 * manifest's launcher entry is what gets tested; setup() drives the activity through create,
	 * start, resume and visible.
	 */
	private GridViewActivity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// getLaunchIntentForPackage gives null when the manifest declares no launcher, so a
		// missing entry fails here with a NullPointerException.
		assertEquals(GridViewActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(GridViewActivity.class, launcher).setup().get();
	}

	@Test
	public void startsWithMyApplicationAndTheGrid() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		GridView grid = (GridView) launch().findViewById(R.id.gridview);
		// Twelve items in three columns gives four full rows.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals(3, grid.getNumColumns());
	}

	@Test
	public void gridShowsTheSignsInOrder() throws Exception {
		GridView grid = (GridView) launch().findViewById(R.id.gridview);
		for (int i = 0; i < 12; i++) {
			// A null convertView makes the adapter build a fresh cell for each position, so no
			// recycled view can carry an earlier sign's text.
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(NAMES[i], ((TextView) cell.findViewById(R.id.title)).getText().toString());
			// The date range must be two zero-padded month.day pairs joined by a tilde, as in
			// 03.21~04.19.
			assertTrue(((TextView) cell.findViewById(R.id.number)).getText().toString()
					.matches("\\d\\d\\.\\d\\d~\\d\\d\\.\\d\\d"));
			ImageView logo = (ImageView) cell.findViewById(R.id.logo);
			// The sign name is the failure message, so a mismatch reports which cell was wrong;
			// getCreatedFromResId gives the resource id the drawable was loaded from.
			assertEquals(NAMES[i], LOGOS[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void menuOpensAbout() throws Exception {
		launch().findViewById(R.id.iv_img_caidan).performClick();
		// The menu click must have created a dialog, or the next line throws on null.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("关于我们", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void tappedSignOpensItsForecastScreen() throws Exception {
		GridViewActivity grid = launch();
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		// Position 3 is the fourth sign, NAMES[3], which the extra below must carry.
		view.performItemClick(view.getAdapter().getView(3, null, view), 3, 3);
		Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("巨蟹座", started.getStringExtra("name"));

		// Robolectric only records a started intent and never runs it, so the test builds
		// MainActivity from that intent itself.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		// The title is asserted exactly, including the two spaces between the sign and the suffix.
		assertEquals("巨蟹座  运势",
				((TextView) main.findViewById(R.id.tv_xingzuo)).getText().toString());
		// Under Robolectric's default connectivity there is an active network, so the screen
		// reports that the network is available and, as the next assertion shows, stays open.
		assertEquals("网络可以用！", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
	}

	@Test
	public void offlineClosesTheForecastScreen() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network must happen before open(), because the screen checks
		// connectivity during setup and finishes itself there.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = open("白羊座");
		assertEquals("网络不可以用！ 请设置网络！", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void shareSendsPlainText() {
		MainActivity main = open("白羊座");
		// The view with id login is the share button; clicking it starts a plain-text send intent,
		// which is recorded rather than delivered.
		main.findViewById(R.id.login).performClick();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("哈喽大家好 这是我的星座App欢迎下载！嘻嘻嘻~", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backClosesTheForecastScreen() {
		MainActivity main = open("白羊座");
		main.findViewById(R.id.goback).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabsShowTheSixPeriods() {
		MainActivity main = open("白羊座");
		ShouYeFragment home = (ShouYeFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.center_content);
		TabPageIndicator indicator = (TabPageIndicator) main.findViewById(R.id.indicator);
		// The indicator's first child holds one TextView per tab, in page order.
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		String[] titles = { "今天", "明天", "本周", "下周", "本月", "今年" };
		assertEquals(6, tabs.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		tabs.getChildAt(4).performClick();
		// Draining the looper lets the tab click's page change and its listeners run before the
		// pager and home.i are read.
		idle();
		assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager))
				.getCurrentItem());
		// home.i must follow the selected page, so after tapping tab 4 it reads 4, like the pager.
		assertEquals(4, home.i);
	}
}
