/*
 * List screen of related fonts with a three-image banner header. On the first data request it
 * builds the adapter, adds the banner header and loads the banners from cache column 2 and the
 * fonts from cache column 0. Cached data is shown first and refreshed from the network when the
 * cache is expired or the device is on Wi-Fi. Fonts are shown two per row by pairing the flat list
 * into arrays, and tapping a banner opens FontDetailActivity for that font. The load-more,
 * pull-to-refresh and scroll-state hooks have empty bodies.
 */
package com.melrelix.livesdk.modules.font;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseListFragment;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FontAssociaFragment extends BaseListFragment {

	private final Logger NqLog = LoggerFactory.getLogger("Font");
	private FontListAdapter mFontAdapter;//列表的数据源
	/**
	 * Three banner image slots; updateBanner fills at most these three.
	 */
	private AsyncImageView mBannber[] = new AsyncImageView[3];
	private boolean mHeadAdd;
	/**
	 * Clickable backgrounds, paired by index with the entries of mBannber.
	 */
	private View views[] = new View[3];

	public static Fragment create() {
		FontAssociaFragment fragment = new FontAssociaFragment();
		return fragment;
	}

	@Override
   public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The fragment shows a fixed list, so paging is switched off.
	    mSupportLoadMore = false;//不需要加载更多
   }

    @Override
	protected void getDataList() {
		// mHeadAdd makes this setup run once, so later calls neither add a second header nor
		// replace the adapter.
		if (!mHeadAdd) {
			mFontAdapter = new FontListAdapter(getActivity());
			mAdapter = mFontAdapter;
			//加载轮播图
			View v = LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(mContext, "nq_font_banner_view"), null);
			mBannber[0] = (AsyncImageView) ViewUtils.findViewByName(v, "banner_one");
			mBannber[1] = (AsyncImageView) ViewUtils.findViewByName(v, "banner_two");
			mBannber[2] = (AsyncImageView) ViewUtils.findViewByName(v, "banner_three");
			views[0] = ViewUtils.findViewByName(v, "banner_one_bg");
			views[1] = ViewUtils.findViewByName(v, "banner_two_bg");
			views[2] = ViewUtils.findViewByName(v, "banner_three_bg");
			mListView.addHeaderView(v);
			mListView.setAdapter(mAdapter);
			getBannerList(2);//获取相关字体界面轮播图
			getFontList(0, 0);//获取数据列表
			mHeadAdd = true;
		}
	}

	//获取字体列表
	private void getFontList(int column, int offset) {
		NqLog.debug(new StringBuilder().append("getFontList: column=").append(column).append(" offset=").append(offset).toString());
		FontManager fontManager = FontManager.getInstance(mContext);
		List<NqFont> list = fontManager.getFontListFromCache(column);
		NqLog.info("getFontList cache.size=" + list.size());
		// Cached fonts are shown at once only for the first page (offset 0) and only when the
		// cache has entries.
		if (offset == 0 && list.size() > 0) {
			hideListLoading(0, false);
			updateFontList(list);//更新列表
		}
		boolean bStarted = false;
		// A network refresh runs when this column's cache is expired, or on any first-page load
		// while on Wi-Fi, even if the cache is still valid.
		if (fontManager.isCacheExpired(column) || (offset == 0 && NetworkUtils.isWifi(mContext))) {
			bStarted = true;
			showListLoading();
			fontManager.getAssociaFontLsit(new BasicFontListListener());
		}
		// A later page always triggers a request unless the branch above already started one, so
		// each call sends at most one request.
		if (offset > 0 && !bStarted) {
			showListLoading();
			fontManager.getAssociaFontLsit(new BasicFontListListener());
		}
	}

	private void getBannerList(int column) {
		FontManager fontManager = FontManager.getInstance(mContext);
		List<NqFont> list = fontManager.getFontListFromCache(column);
		if (list != null && list.size() > 0) {
			updateBanner(list);
		}
		// Banners are refreshed when the cache is expired or on Wi-Fi; otherwise only the cached
		// ones are shown.
		if (fontManager.isCacheExpired(column) || NetworkUtils.isWifi(mContext)) {
			fontManager.getBannerList(new BasicBannberListener());
		}
	}

	private void updateBanner(List<NqFont> list) {
		NqLog.info("updateBanner fonts.size=" + list.size());
		// The loop stops at three slots or at the list size, whichever is smaller; slots past the
		// end of a short list keep their earlier image and listener.
		for (int i = 0; i < 3 && i < list.size(); i++) {
			NqLog.info("banner.url=" + list.get(i).getOwnwImg());
			mBannber[i].loadImage(list.get(i).getOwnwImg(), null, mDefaultBannerThemeId);
			views[i].setOnClickListener(new ClickListener(list.get(i)));
		}
	}

	private class ClickListener implements View.OnClickListener{

		private NqFont mFont;

		public ClickListener(NqFont f) {
			mFont = f;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, FontDetailActivity.class);
			intent.putExtra("fontId", mFont.getStrId());
			// The activity is started through mContext instead of the fragment's activity, and the
			// new-task flag goes with that start.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}

	}

	//更新列表
	private void updateFontList(List<NqFont> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		// The adapter's contents are replaced rather than appended; an empty list returns early
		// above, so the rows already shown stay.
		mFontAdapter.getFontList().clear();
		mFontAdapter.getFontList().addAll(getList(list));
		mFontAdapter.notifyDataSetChanged();
	}

	/**
	 * Pairs fonts into two-slot rows. With A..E: i=0 creates [A,_], i=1 fills [A,B] and adds it,
	 * the same happens for [C,D], and i=4 creates [E,null] without adding it. The odd-size check
	 * then appends that array, giving three rows, the last with a null second slot.
	 */
	private List<NqFont[]> getList(List<NqFont> us) {
		List<NqFont[]> list = new ArrayList<NqFont[]>();
		if (us == null || us.size() == 0) {
			return list;
		}
		NqFont [] ls = null;
		for (int i=0; i<us.size(); i++) {
			if (i%2==0) ls = new NqFont[2];
			ls[i%2]= us.get(i);
			if (i%2==1) list.add(ls);
		}
		if (us.size()%2 != 0) list.add(ls);
		return list;
	}

	//获取字体数据回调接口
	private class BasicFontListListener implements FontListStoreListener {

		@Override
		public void onErr() {
			FontAssociaFragment.this.onListenerErr();
		}

		@Override
		public void onNoNetwork() {
			FontAssociaFragment.this.onListenerNoNetWork();
		}

		@Override
		public void onGetFontListSucc(int column, final List<NqFont> fonts) {
            NqLog.debug(new StringBuilder().append("onGetFontListSucc: fonts=").append(fonts).toString());
			Activity activity = getActivity();
			if (activity != null) {
				// The update is posted to mHandler, and the activity check skips it once the
				// fragment has no activity.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (fonts != null) {
							// An empty result with no rows on screen is treated as an error. An
							// empty result while rows exist only hides the loading view and keeps
							// the rows.
							if (fonts.size() == 0 && mFontAdapter.getFontList().size() == 0) {
								onErr();
							} else {
								hideListLoading(0, false);//隐藏进度条
								updateFontList(fonts);//更新列表
							}
						} else {
							// A null result hides the loading view and leaves the list unchanged.
							hideListLoading(0, false);
						}
					}
				});
			}
		}
	}

	//获取轮播图回调接口
	private class BasicBannberListener implements FontListStoreListener {

		@Override
		public void onGetFontListSucc(int column, List<NqFont> listBannber) {
			NqLog.info("getBannerSucc");
			updateBanner(listBannber);
		}

		@Override
		public void onErr() {
		}

		@Override
		public void onNoNetwork() {
		}
	}

	@Override
	protected void onLoadMoreData() {
	}

	@Override
	protected void setScrollState(int state) {
	}

	@Override
	protected void onPulltoRefresh() {
	}

}
