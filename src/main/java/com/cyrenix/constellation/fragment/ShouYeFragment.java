/*
 * Hosts six forecast pages in a ViewPager under a TabPageIndicator tab strip. onCreateView keeps
 * its inflated view across re-creation, builds fresh page fragments with initData, and serves them
 * through Myadapter on the child fragment manager. TITLE and TITLE_ENG are parallel, so index i
 * gives page i both its tab label and its request type. flag is written by MainActivity.onStart
 * and copied into each page when initData builds it, and onPageSelected keeps i equal to the shown
 * page.
 */
package com.cyrenix.constellation.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.cyrenix.constellation.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ShouYeFragment extends Fragment implements ViewPager.OnPageChangeListener {
	/**
	 * Tab labels, in the same order as the pages built by initData.
	 */
	private static final String[] TITLE = new String[] { "今天", "明天","本周", "下周",  "本月", "今年" };
	/**
	 * The request type sent for each page; index i goes with TITLE[i] and with page i.
	 */
	private static final String[] TITLE_ENG = new String[] { "today", "tomorrow","week", "nextweek",  "month", "year" };
	TabPageIndicator tab;
	View view;
	ViewPager viewPager;
	List<Fragment> fragments;
	/**
	 * The index of the page currently shown; it is 0 until a page is selected.
	 */
	public int i;
	String name = "";
	Context mContext;
	/**
	 * Public so that MainActivity.onStart can set it; initData copies its current value into each
	 * page when it builds them.
	 */
	public Boolean flag;

	public ShouYeFragment(Context mContext, String name, Boolean flag) {
		this.name = name;
		this.mContext = mContext;
		this.flag = flag;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and reused when the fragment's view is created again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_shouye, container,
					false);
			
		} else {
			view.removeCallbacks(null);
		}
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		tab = (TabPageIndicator) view.findViewById(R.id.indicator);
		// Builds fresh page fragments before the adapter reads fragments.
		initData();
		// The child fragment manager is used because the pages are fragments nested inside this
		// one.
		viewPager.setAdapter(new Myadapter(this.getChildFragmentManager()));
		tab.setViewPager(viewPager, 0);
		tab.setCurrentItem(0);

		// Registered on the indicator, which forwards the pager's page events to the callbacks
		// below.
		tab.setOnPageChangeListener(this);
		tab.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support library's private child manager by reflection, so a later attach
			// gets a new one; if the field is absent, detaching throws a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps i in step with the page shown.
		i = position;
	}

	class Myadapter extends FragmentPagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Does not call super, so pages that scroll out of range are never detached and keep
			// their views.
			container.destroyDrawingCache();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position indexes TITLE, so TITLE needs at least as many entries as fragments.
			return TITLE[position];
		}

		public Myadapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt page; FragmentPagerAdapter calls this only when its manager
			// holds no fragment for that position.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * 添加数据 作为fragment
	 */
	public void initData() {
		
		// Each page gets the matching English key as its type, for example f4 gets "nextweek".
		Fragment f1 = new TodayFragment(mContext,name,TITLE_ENG[0],flag);
		Fragment f2 = new TomorromFragment(mContext,name,TITLE_ENG[1],flag);
		Fragment f3 = new WeekFragment(mContext,name,TITLE_ENG[2],flag);
		Fragment f4 = new NextWeekFragment(mContext,name,TITLE_ENG[3],flag);
		Fragment f5 = new MonthFragment(mContext,name,TITLE_ENG[4],flag);
		Fragment f6 = new YearFragment(mContext,name,TITLE_ENG[5],flag);
		// A new list replaces the old one on each call, so the adapter only ever sees the latest
		// six pages.
		fragments = new ArrayList<Fragment>();

		fragments.add(f1);
		fragments.add(f2);
		fragments.add(f3);
		fragments.add(f4);
		fragments.add(f5);
		fragments.add(f6);
	}

}
