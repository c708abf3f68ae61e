/*
 * Lists hot online fonts two per row, showing FontManager's cached list at once and fetching a
 * fresh one when needed. getDataList, called by the base list fragment, installs a FontListAdapter
 * and calls getFontList for column 1, which reads the cache and decides whether to start a
 * request. Results come back through BasicFontListListener and are posted through mHandler;
 * updateFontList then pairs them with getList and replaces the adapter's rows. Load-more is turned
 * off, and the refresh and scroll hooks do nothing.
 */
package com.melrelix.livesdk.modules.font;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.base.BaseListFragment;
import com.melrelix.livesdk.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class FontHotFragment extends BaseListFragment {
	
	private static final Logger NqLog = LoggerFactory.getLogger("Font");
	private FontListAdapter mFontAdapter;

	public static Fragment create() {
		FontHotFragment fragment = new FontHotFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSupportLoadMore = false;
	}

	@Override
	protected void getDataList() {
		mFontAdapter = new FontListAdapter(getActivity());
		mAdapter = mFontAdapter;
		mListView.setAdapter(mAdapter);

		// Column 1 at offset 0 is the first page, which turns on both the cache-first display and
		// the Wi-Fi refresh in getFontList.
		getFontList(1, 0);
	}
	
	@Override
	protected void onPulltoRefresh() {
	}

	@Override
	protected void onLoadMoreData() {
	}

	@Override
	protected void setScrollState(int scrollState) {
	}

	private void getFontList(int column, int offset) {
		NqLog.debug("getFontList: column=" + column + " offset=" + offset);

		FontManager fontManager = FontManager.getInstance(mContext);
		List<NqFont> fonts = fontManager.getFontListFromCache(column);

		NqLog.info("getFontList cache.size=" + fonts.size());

		// sync data to UI
		if (offset == 0 && fonts.size() > 0) {
			hideListLoading(0, false);
			updateFontList(fonts);
		}

		boolean bStarted = false;
		// sync if cache is expired, or on the first page over wifi
		if (fontManager.isCacheExpired(column) || (offset == 0  && NetworkUtils.isWifi(mContext))) {
			bStarted = true;
			showListLoading();
			fontManager.getHotFontList(new BasicFontListListener());
		}
		
		// For later pages a request always runs, but never twice when the check above already
		// started one.
		if(offset > 0 && !bStarted) {
		    showListLoading();
		    fontManager.getHotFontList(new BasicFontListListener());
		}
	}

	private class BasicFontListListener implements FontListStoreListener {
		
		@Override
		public void onErr() {
			onListenerErr();
		}

		@Override
		public void onNoNetwork() {
			onListenerNoNetWork();
		}

		@Override
		public void onGetFontListSucc(final int column,
				final List<NqFont> fonts) {
			NqLog.debug("onGetFontListSucc: fonts=" + fonts);
			Activity activity = getActivity();
			if (activity != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (fonts != null) {
							// An empty reply counts as an error only when nothing is shown yet;
							// otherwise the current rows stay.
							if (fonts.size() == 0 && mFontAdapter.getFontList().size() == 0) {
								onErr();
							} else {
								hideListLoading(0, false);
								updateFontList(fonts);
							}
						} else {
							hideListLoading(0, false);
						}
					}
				});
			}
		}
	}
	
	private void updateFontList(List<NqFont> fonts) {
		// Empty input keeps the current rows instead of clearing them.
		if (fonts == null || fonts.size() == 0) {
			return;
		}
		mFontAdapter.getFontList().clear();
		mFontAdapter.getFontList().addAll(getList(fonts));
		mFontAdapter.notifyDataSetChanged();
	}

	/**
	 * Example: five fonts A to E become [A,B], [C,D], [E,null]; FontListAdapter hides the null
	 * half.
	 */
	private List<NqFont[]> getList(List<NqFont> fonts) {
		List<NqFont[]> result = new ArrayList<NqFont[]>();
		if (fonts == null || fonts.size() == 0) {
			return result;
		}

		NqFont[] font = null;
		for (int i = 0; i < fonts.size(); i++) {
			if (i % 2 == 0) {
				font = new NqFont[2];
			}
			font[i % 2] = fonts.get(i);
			if (i % 2 == 1) {
				result.add(font);
			}
		}
		// With an odd count the loop never adds the last pair, so it is added here with a null
		// second slot.
		if (fonts.size() % 2 != 0) {
			result.add(font);
		}
		return result;
	}
}
