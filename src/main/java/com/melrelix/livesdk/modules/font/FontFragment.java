/*
 * Hosts a two-page ViewPager of online font lists, FontAssociaFragment first and FontHotFragment
 * second, with a label and a cursor view for each tab. Tapping a label moves the pager, and the
 * page-change listener then restyles both tabs and records a stat action, so the tab look follows
 * the pager rather than the tap. Because the listener is attached after setCurrentItem(0), no
 * selection callback fires for the first page, and onCreateView sets the first tab's text color
 * itself.
 */
package com.melrelix.livesdk.modules.font;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.lqsoft.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrelix.livesdk.commons.ui.base.BaseFragment;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ViewUtils;
import com.melrelix.livesdk.utils.ResourceUtils;

public class FontFragment extends BaseFragment implements View.OnClickListener {
	private TextView tvColumnAssocia;
	private TextView tvColumnHot;
	private ViewPager mViewPager;
	private View ivCursorAssocia;
	private View ivCursorHot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_fragment_font_new"),
				null);

		ivCursorAssocia = ViewUtils.findViewByName(view, "tv_cursor_top");
		ivCursorHot = ViewUtils.findViewByName(view, "tv_cursor_new");
		tvColumnAssocia = (TextView) ViewUtils.findViewByName(view, "tv_column_top");
		tvColumnAssocia.setTextColor(Color.WHITE);
		tvColumnHot = (TextView) ViewUtils.findViewByName(view, "tv_column_new");
		// The unselected color, the same one onPageSelected applies.
		tvColumnHot.setTextColor(Color.parseColor("#ffdacc"));
		mViewPager = (ViewPager) ViewUtils.findViewByName(view, "vp_list");
		mViewPager.setAdapter(new PageFragmentAdapter(getFragmentManager()));

		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		tvColumnAssocia.setOnClickListener(this);
		tvColumnHot.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name on each tap and compared with the tapped view's id.
		if (id == ResourceUtils.getId(mContext, "tv_column_top")) {
			mViewPager.setCurrentItem(0, true);
		} else if (id == ResourceUtils.getId(mContext, "tv_column_new")) {
			mViewPager.setCurrentItem(1, true);
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Both tabs are reset to the unselected look first and only the selected one is
			// highlighted, so the result never depends on the previous page.
			tvColumnAssocia.setTextColor(Color.parseColor("#ffdacc"));
			tvColumnHot.setTextColor(Color.parseColor("#ffdacc"));
			ivCursorAssocia.setVisibility(View.INVISIBLE);
			ivCursorHot.setVisibility(View.INVISIBLE);
			switch (position) {
			case 0:
				StatManager.getInstance().onAction(0, "3809", null, 0, null);
				tvColumnAssocia.setTextColor(Color.WHITE);
				ivCursorAssocia.setVisibility(View.VISIBLE);
				break;
			case 1:
				StatManager.getInstance().onAction(0, "3810", null, 0, null);
				tvColumnHot.setTextColor(Color.WHITE);
				ivCursorHot.setVisibility(View.VISIBLE);
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	private class PageFragmentAdapter extends FragmentPagerAdapter {

		public PageFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// FragmentPagerAdapter calls this only when the manager holds no fragment for the page
			// yet; indexes other than 0 and 1 get null.
			if (i == 0) {
				return FontAssociaFragment.create();
			} else if (i == 1) {
				return FontHotFragment.create();
			}
			return null;
		}

		@Override
		public int getCount() {
			// Must match the two indexes handled in getItem and in onPageSelected.
			return 2;
		}
	}
}
