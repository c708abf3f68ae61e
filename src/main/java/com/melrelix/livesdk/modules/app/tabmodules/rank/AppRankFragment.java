/*
 * Hosts two ranking lists in a ViewPager, games on page 0 and apps on page 1, with a tab label and
 * a cursor view for each. Tapping a label moves the pager, and the page-change listener recolors
 * the labels and shows only the selected tab's cursor, so both paths keep the highlight in step.
 */
package com.melrelix.livesdk.modules.app.tabmodules.rank;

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
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

public class AppRankFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager mViewPager;
    private View ivCursorGame;
    private View ivCursorSoft;
    private TextView tvColumnGame;
    private TextView tvColumnSoft;
    
    @Override
    public View onCreateView(LayoutInflater inflater, 	ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_app_fragment_rank"), null);
        ivCursorGame = ViewUtils.findViewByName(view, "tv_cursor_top");
        ivCursorSoft = ViewUtils.findViewByName(view, "tv_cursor_new");
        
        tvColumnGame = (TextView) ViewUtils.findViewByName(view, "tv_column_top");
        // The initial highlight is set by hand because setCurrentItem(0) below runs before the
        // page-change listener is attached.
        tvColumnGame.setTextColor(Color.WHITE);
        tvColumnSoft = (TextView) ViewUtils.findViewByName(view, "tv_column_new");
        tvColumnSoft.setTextColor(Color.parseColor("#0090cc"));
        
        mViewPager = (ViewPager) ViewUtils.findViewById(view, ResourceUtils.getId(mContext, "vp_list"));
        mViewPager.setAdapter(new PageFragmentAdapter(getFragmentManager()));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        
        tvColumnGame.setOnClickListener(this);
        tvColumnSoft.setOnClickListener(this);
        return view;
    }

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Both labels are reset to the unselected color and both cursors are hidden first;
			// then only the selected page's pair is highlighted, and a position other than 0 or 1
			// leaves both unselected.
			tvColumnGame.setTextColor(Color.parseColor("#0090cc"));
			tvColumnSoft.setTextColor(Color.parseColor("#0090cc"));

			ivCursorGame.setVisibility(View.INVISIBLE);
			ivCursorSoft.setVisibility(View.INVISIBLE);

			switch (position) {
			case 0:
				tvColumnGame.setTextColor(Color.WHITE);
				ivCursorGame.setVisibility(View.VISIBLE);
				break;
			case 1:
				tvColumnSoft.setTextColor(Color.WHITE);
				ivCursorSoft.setVisibility(View.VISIBLE);
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Compares the clicked view's id with ids resolved by name on each click; the animated
		// page change then reaches onPageSelected, which updates the highlight.
		if (i == ResourceUtils.getId(mContext, "tv_column_top")) {
			mViewPager.setCurrentItem(0, true);
		} else if (i == ResourceUtils.getId(mContext, "tv_column_new")) {
			mViewPager.setCurrentItem(1, true);
		}
	}

	private class PageFragmentAdapter extends FragmentPagerAdapter {
		public PageFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getCount is 2, so only positions 0 and 1 are requested; any other position would
			// return null.
			Fragment fm = null;
			switch (position) {
			case 0:
			    fm = AppGameRankFragment.create();
				break;
			case 1:
			    fm = AppSoftRankFragment.create();
				break;
			}
			return fm;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
