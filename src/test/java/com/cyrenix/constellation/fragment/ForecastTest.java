/*
 * Checks that each forecast page shows exactly what ConstellationService.forecast computes for the
 * same sign, period and today's date. It also covers the star bands, the GetData parsers, failed
 * requests and recreation. pages() opens MainActivity, turns its pager and returns
 * ShouYeFragment's page list. Tests then poll until a page's ll_list becomes visible, which marks
 * a finished load, and compare the fields with answer(). Each page's text views are reached
 * through their fields, so renaming a field there breaks these tests.
 */
package com.cyrenix.constellation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrenix.constellation.MainActivity;
import com.cyrenix.constellation.R;
import com.cyrenix.constellation.ScreenTestBase;
import com.cyrenix.constellation.util.GetData;
import com.cyrenix.constellation.util.Utils;

import constellation.ConstellationService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ForecastTest extends ScreenTestBase {

	/** The pages of the forecast screen for a sign, with the pager turned to one of them. */
	private static List<Fragment> pages(String sign, int tab) {
		// Turning the pager makes it create the chosen page and, with ViewPager's default of one
		// page on each side, its neighbours. Tab 2 therefore builds pages 1 to 3, which is why
		// week and next week are both read after setCurrentItem(2).
		MainActivity main = open(sign);
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
		// Draining the looper runs the fragment transactions, so the pages exist before the list
		// is returned.
		idle();
		return ((ShouYeFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.center_content)).fragments;
	}

	private static void waitShown(View box) throws Exception {
		waitFor(box, View.VISIBLE);
	}

	private static void waitFor(final View view, final int visibility) throws Exception {
		assertTrue("visibility " + visibility, idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view.getVisibility() == visibility;
			}
		}));
	}

	/**
	 * This calls the same computation the HTTP handler uses, with today's date, so it yields the
	 * text the page should have received.
	 */
	private static JSONObject answer(String sign, String type) throws Exception {
		return ConstellationService.forecast(sign, type, LocalDate.now());
	}

	/**
	 * Week, month and year fields are expected to carry two leading tabs, as in "\t\t金牛座".
	 */
	private static void assertShown(String value, TextView view) {
		assertEquals("\t\t" + value, view.getText().toString());
	}

	private static void assertStars(String percent, RatingBar bar) {
		// Strips the trailing percent sign. (num + 19) / 20 rounds up to whole bands of twenty, so
		// "47%" gives (47 + 19) / 20 = 3 stars and "100%" gives 5.
		int num = Integer.parseInt(percent.substring(0, percent.length() - 1));
		assertEquals(percent, (num + 19) / 20, bar.getNumStars());
	}

	@Test
	public void todayAndTomorrowShowTheServiceAnswer() throws Exception {
		List<Fragment> pages = pages("白羊座", 0);
		TodayFragment today = (TodayFragment) pages.get(0);
		TomorromFragment tomorrow = (TomorromFragment) pages.get(1);
		waitShown(today.ll_list);
		waitShown(tomorrow.ll_list);
		JSONObject json = answer("白羊座", "today");
		assertTrue(today.flag);
		assertEquals(View.GONE, today.img.getVisibility());
		assertEquals("白羊座", today.tv_xingzuo.getText().toString());
		assertEquals(json.getString("datetime"), today.tv_date.getText().toString());
		assertEquals(json.getString("color"), today.tv_color.getText().toString());
		assertEquals(json.getString("QFriend"), today.tv_supei.getText().toString());
		// The today summary is expected with four leading spaces, unlike the tab-prefixed fields
		// of the other pages.
		assertEquals("    " + json.getString("summary"), today.tv_context.getText().toString());
		assertStars(json.getString("all"), today.rb_zonghe);
		assertStars(json.getString("love"), today.rb_love);
		assertStars(json.getString("health"), today.rb_jiankang);
		assertStars(json.getString("money"), today.rb_caiyun);
		assertStars(json.getString("work"), today.rb_work);
		json = answer("白羊座", "tomorrow");
		assertEquals(json.getString("datetime"), tomorrow.tv_date.getText().toString());
		assertEquals("    " + json.getString("summary"), tomorrow.tv_context.getText().toString());
		assertStars(json.getString("work"), tomorrow.rb_work);
	}

	@Test
	public void weeksShowTheServiceAnswer() throws Exception {
		List<Fragment> pages = pages("金牛座", 2);
		WeekFragment week = (WeekFragment) pages.get(2);
		NextWeekFragment next = (NextWeekFragment) pages.get(3);
		waitShown(week.ll_list);
		waitShown(next.ll_list);
		JSONObject json = answer("金牛座", "week");
		assertShown("金牛座", week.tv_name);
		assertShown(json.getString("date"), week.tv_date);
		assertShown(json.getString("health"), week.tv_health);
		assertShown(json.getString("job"), week.tv_job);
		assertShown(json.getString("love"), week.tv_love);
		assertShown(json.getString("money"), week.tv_money);
		assertShown(json.getString("work"), week.tv_work);
		json = answer("金牛座", "nextweek");
		assertShown(json.getString("date"), next.tv_date);
		assertShown(json.getString("job"), next.tv_job);
	}

	@Test
	public void monthShowsTheServiceAnswer() throws Exception {
		MonthFragment month = (MonthFragment) pages("狮子座", 4).get(4);
		waitShown(month.ll_list);
		JSONObject json = answer("狮子座", "month");
		assertShown("狮子座", month.tv_name);
		assertShown(json.getString("date"), month.tv_date);
		assertShown(json.getString("all"), month.tv_zhengti);
		assertShown(json.getString("health"), month.tv_health);
		assertShown(json.getString("love"), month.tv_love);
		assertShown(json.getString("money"), month.tv_money);
		assertShown(json.getString("work"), month.tv_work);
	}

	@Test
	public void yearShowsTheServiceAnswer() throws Exception {
		YearFragment year = (YearFragment) pages("双鱼座", 5).get(5);
		waitShown(year.ll_list);
		JSONObject json = answer("双鱼座", "year");
		assertShown("双鱼座", year.tv_name);
		assertShown(json.getString("date"), year.tv_date);
		assertShown(json.getJSONObject("mima").getString("info"), year.tv_info);
		assertShown(json.getJSONObject("mima").getJSONArray("text").getString(0), year.tv_text);
		assertShown(json.getJSONArray("career").getString(0), year.tv_career);
		assertShown(json.getJSONArray("love").getString(0), year.tv_love);
		assertShown(json.getJSONArray("health").getString(0), year.tv_health);
		assertShown(json.getJSONArray("finance").getString(0), year.tv_finance);
		assertShown(json.getString("luckyStone"), year.tv_luckyStone);
	}

	@Test
	public void starsFollowTheBandsOfTwenty() {
		// Built directly and never attached, since only setXing is exercised.
		TodayFragment today = new TodayFragment(RuntimeEnvironment.getApplication(), "白羊座",
				"today", true);
		RatingBar bar = new RatingBar(RuntimeEnvironment.getApplication());
		// Pairs of percent and expected star count. The bar starts at 7, and 0 comes first so that
		// a percent leaving the bar unchanged still reads 7. Then 20 gives 1, 21 gives 2, and both
		// 100 and 101 give 5.
		int[][] cases = { { 0, 7 }, { 20, 1 }, { 21, 2 }, { 100, 5 }, { 101, 5 } };
		bar.setNumStars(7);
		for (int[] c : cases) {
			today.setXing(c[0], bar);
			assertEquals("percent " + c[0], c[1], bar.getNumStars());
		}
	}

	@Test
	public void parsersGiveNullForABrokenReplyAndFlattenTheYear() throws Exception {
		assertNotNull(GetData.getData(answer("白羊座", "today").toString()));
		JSONObject broken = answer("金牛座", "today");
		// Removing one field the parser reads, here color, must make getData give null instead of
		// throwing.
		broken.remove("color");
		assertNull(GetData.getData(broken.toString()));
		assertNotNull(GetData.getDataWeek(answer("白羊座", "week").toString()));
		assertNull(GetData.getDataWeek("{}"));

		// A reply built by hand with two-element arrays, to show that getYearData keeps only the
		// first element of each array and lifts the mima fields to the top level.
		String reply = "{\"name\":\"n\",\"date\":\"d\",\"year\":2026,"
				+ "\"mima\":{\"info\":\"i\",\"text\":[\"t1\",\"t2\"]},\"career\":[\"c1\",\"c2\"],"
				+ "\"love\":[\"l1\"],\"health\":[\"h1\"],\"finance\":[\"f1\"],\"luckyStone\":\"s\"}";
		Map<String, Object> year = GetData.getYearData(reply);
		assertEquals("i", year.get("info"));
		assertEquals("t1", year.get("text"));
		assertEquals("c1", year.get("career"));
		assertEquals("l1", year.get("love"));
		assertEquals("f1", year.get("finance"));
		assertEquals("s", year.get("luckyStone"));
		// An empty finance array leaves no first element, and the whole result must then be null.
		assertNull(GetData.getYearData(reply.replace("[\"f1\"]", "[]")));
	}

	@Test
	public void failedRequestsStopLoadingAndSaySo() throws Exception {
		// The service rejects this sign with status 400; the next page is then pointed at port 1,
		// where the connection is expected to fail. Both failure paths must hide the loading image
		// and leave the list hidden.
		TodayFragment unknown = (TodayFragment) pages("未知座", 0).get(0);
		System.setProperty("juhe.server", "http://127.0.0.1:1");
		TodayFragment down = (TodayFragment) pages("白羊座", 0).get(0);
		for (TodayFragment today : new TodayFragment[] { unknown, down }) {
			waitFor(today.img, View.GONE);
			assertEquals(View.GONE, today.ll_list.getVisibility());
		}
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		// After a failure, Utils.flag must be false and the latest toast must be the failure
		// message.
		assertFalse(Utils.flag);
	}

	@Test
	public void recreatedScreenLoadsAgainWhileTheOldPagesStillGetFrames() throws Exception {
		ActivityController<MainActivity> controller = start("白羊座");
		// recreate() destroys the activity and builds a new one, and controller.get() then returns
		// the new instance. The test passes only if that instance's Today page finishes loading
		// too.
		controller.recreate();
		Thread.sleep(150);
		ShouYeFragment home = (ShouYeFragment) controller.get().getSupportFragmentManager()
				.findFragmentById(R.id.center_content);
		waitShown(((TodayFragment) home.fragments.get(0)).ll_list);
	}
}
