/*
 * Activity that shows a row of tabs above a ViewPager, built from the TabFragment list a subclass
 * returns from `getFragmentList`. `initViews` finds the pager and indicator and gives the
 * indicator a colour bar. `initData` joins them in an IndicatorViewPager and, unless
 * `canInitFragmentWhenCreated` returns false, fills the adapter at once. `setListener` uses the
 * `indicatorViewPager` created in `initData`, so it must run after it. Each tab's header view and
 * page fragment come from the TabFragment at the same position.
 */
package com.valradex.aloha.android.ui.base;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valradex.aloha.android.ui.listener.MyOnTransitionTextListener;
import com.valradex.aloha.android.ui.widget.TabFragment;
import com.goomooinfo.aloha.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerActivity extends TitleBarActivity implements
		IndicatorViewPager.OnIndicatorPageChangeListener {

	private ScrollIndicatorView indicator;
	protected ViewPager viewPager;
	protected IndicatorViewPager indicatorViewPager;
	private MyAdapter myAdapter;
	protected List<TabFragment> fragmentList = new ArrayList<TabFragment>();

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_viewpager;
	}

	@Override
	protected void initViews() {
		super.initViews();
		Resources resources = getResources();
		viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(getBaseContext(), resources
				.getColor(getScrollBarColorResId()), 5));
	}

	@Override
	protected void initData() {
		super.initData();
		viewPager.setOffscreenPageLimit(1);

		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		myAdapter = new MyAdapter(getSupportFragmentManager());

		if (canInitFragmentWhenCreated()) {
			initFragmentList();
		}
	}

	/**
	 * Subclasses that defer creation call this later. Each call replaces `fragmentList` and sets
	 * the adapter on the indicator again.
	 */
	protected void initFragmentList() {
		fragmentList = getFragmentList();
		myAdapter.setData(fragmentList);
		indicatorViewPager.setAdapter(myAdapter);
	}

	@Override
	protected void setListener() {
		int colorThree = R.color.theme_main_color;
		int colorTwo = R.color.text_desc_color;

		indicator.setOnTransitionListener(new MyOnTransitionTextListener()
				.setColorId(getBaseContext(), colorThree, colorTwo));

		// `indicatorViewPager` is null until `initData` has run, so this line depends on that
		// order.
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
	}

	@Override
	public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
	}

	private class MyAdapter extends
			IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private List<TabFragment> fragmentListTmp = new ArrayList<TabFragment>();

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return fragmentListTmp.size();
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			View v = fragmentListTmp.get(position).getTitle();
			// Only the last tab view gets the `theme_main_bg` background; the other tabs keep what
			// `getTitle` returned.
			if (position == fragmentListTmp.size() - 1){//hack的代码
				v.setBackgroundResource(R.color.theme_main_bg);
			}
			return v;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return fragmentListTmp.get(position).getFragment();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on `notifyDataSetChanged`,
			// so `setData` rebuilds all pages instead of keeping old ones.
			return FragmentStatePagerAdapter.POSITION_NONE;
		}

		public void setData(List<TabFragment> fragments) {
			// Keeps the caller's list object itself, so later edits to `fragmentList` appear after
			// the next `notifyDataSetChanged`.
			this.fragmentListTmp = fragments;
			notifyDataSetChanged();
		}
	}

	public TextView getTopTitle(String text) {
		// Uses `mContentFL` only for layout params and does not attach the view, so the caller can
		// hand it to a TabFragment as a tab title.
		TextView textView = (TextView) mInflater.inflate(R.layout.tab_top,
				mContentFL, false);
		textView.setText(text);
		return textView;
	}

	/**
	 * 初始化布局是否立即获取Fragment对象
	 * 
	 * @return true 则执行
	 */
	protected boolean canInitFragmentWhenCreated() {
		return true;
	}

	/** 需要重写这个方法返回一系列fragment和对应title的数组 */
	public abstract List<TabFragment> getFragmentList();

	protected int getScrollBarColorResId() {
		return R.color.theme_main_color;
	}

}
