package com.melrelix.livesdk.modules.theme;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.lqsoft.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.ScalePageTransformer;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.commons.ui.downloadbtn.DetailButton;
import com.melrelix.livesdk.utils.DensityUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.melrelix.livesdk.utils.ToastUtils;
import com.melrelix.livesdk.utils.ViewField;

import java.util.List;

/**
 * A store theme's detail: name, author, downloads, size and story, its previews in a scaling
 * pager (a tap shows them full screen), and the download/apply button. Opened with the Theme
 * ("theme") or, by the detail action, with its id ("themeId") from the store's cache.
 */
public class ThemeDetailActivity extends BaseActvity implements View.OnClickListener {

	/**
	 * With this action the theme comes from the cache by the "themeId" extra. Any other action
	 * reads the "theme" extra.
	 */
	public static final String ACTION_THEME_DETAIL = "com.melrelix.live.ThemeDetail";

	@ViewField(resourceName = "iv_back")
	private ImageView ivBack;

	@ViewField(resourceName = "tv_title")
	private TextView tvTitle;

	@ViewField(resourceName = "tv_author")
	private TextView tvAuthor;

	@ViewField(resourceName = "tv_download_count")
	private TextView tvDownloadCount;

	@ViewField(resourceName = "tv_size")
	private TextView tvSize;

	@ViewField(resourceName = "tv_intro")
	private TextView tvIntro;

	@ViewField(resourceName = "vp_preview")
	private ViewPager previewPager;

	@ViewField(resourceName = "vp_preview_full")
	private ViewPager fullPager;

	@ViewField(resourceName = "rl_footer")
	private DetailButton rlDetailFooter;

	private Theme mTheme;
	private ThemeDownloadController mController;
	private boolean mBackToStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When set, back opens the store's theme tab before finishing.
		mBackToStore = getIntent().getBooleanExtra("back_to_store", false);
		ivBack.setOnClickListener(this);
		// The controller is made before the early return below, so onDestroy always has one.
		mController = new ThemeDownloadController(this, new Handler());
		if (ACTION_THEME_DETAIL.equals(getIntent().getAction())) {
			String themeId = getIntent().getStringExtra("themeId");
			if (!TextUtils.isEmpty(themeId)) {
				mTheme = ThemeManager.getInstance(this).getThemeDetailFromCache(themeId);
			}
		} else {
			mTheme = (Theme) getIntent().getSerializableExtra("theme");
		}
		// Without a theme the views are never filled and onResume binds nothing. The screen is not
		// finished here.
		if (mTheme == null) {
			ToastUtils.showToast(this, "nq_detail_no_data");
			return;
		}
		setView();
	}

	private void setView() {
		tvTitle.setText(mTheme.getStrName());
		tvAuthor.setText(ResourceUtils.getString(mContext, "nq_detail_author", mTheme.getStrAuthor()));
		// Counts of 10 or less all show as "10+".
		long count = mTheme.getLongDownloadCount() <= 10 ? 10 : mTheme.getLongDownloadCount();
		tvDownloadCount.setText(ResourceUtils.getString(mContext, "nq_detail_download_count", count + "+"));
		tvSize.setText(StringUtils.formatSize(mTheme.getLongSize()));
		tvIntro.setText(mTheme.getDesc());

		List<String> urls = mTheme.getArrPreviewUrl();
		List<String> paths = mTheme.getArrPreviewPath();
		previewPager.setAdapter(new PreviewAdapter(urls, paths, false));
		// The limit equals the preview count, so every page stays alive while swiping.
		previewPager.setOffscreenPageLimit(urls.size());
		previewPager.setPageMargin(getResources().getDimensionPixelSize(ResourceUtils.getDimenId(mContext, "nq_theme_detail_page_margin")));
		previewPager.setPageTransformer(true, new ScalePageTransformer(0.95f));
		// Both pagers get the same lists, so a position in one is the same image in the other.
		fullPager.setAdapter(new PreviewAdapter(urls, paths, true));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the button, so it shows what happened to the download while away.
		if (mTheme != null) {
			mController.init(mTheme, rlDetailFooter);
		}
	}

	@Override
	protected void onDestroy() {
		// mController is never null here, since onCreate sets it before any return.
		mController.setIsFinish(true);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the back icon and the preview images have this listener. Every other click is a
		// preview image.
		if (v == ivBack) {
			if (mBackToStore) {
				StoreNavigator.getInstance(this).gotoStore(ThemeConstants.STORE_FRAGMENT_INDEX_THEME);
			}
			finish();
		} else if (fullPager.getVisibility() == View.VISIBLE) {
			exitFullScreen();
		} else {
			DensityUtils.enterFullScreen(this);
			fullPager.setVisibility(View.VISIBLE);
			// The tag is the position set in instantiateItem, so the full pager opens on the image
			// tapped.
			fullPager.setCurrentItem((Integer) v.getTag());
		}
	}

	private void exitFullScreen() {
		fullPager.setVisibility(View.GONE);
		DensityUtils.exitFullScreen(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while full screen only leaves full screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && fullPager.getVisibility() == View.VISIBLE) {
			exitFullScreen();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getContentViewLayoutName() {
		return "nq_detail_activity";
	}

	/**
	 * One image a preview, loaded from its local copy or its url; a tap opens or closes the full
	 * screen pager.
	 */
	private class PreviewAdapter extends PagerAdapter {
		private final List<String> urls;
		private final List<String> paths;
		private final boolean full;

		PreviewAdapter(List<String> urls, List<String> paths, boolean full) {
			this.urls = urls;
			this.paths = paths;
			this.full = full;
		}

		@Override
		public int getCount() {
			// paths needs an entry for every url. Theme's constructor builds the two lists in
			// pairs.
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Each page's key object is its view.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			AsyncImageView iv = new AsyncImageView(ThemeDetailActivity.this);
			// Full screen shows the whole image, while the small pager stretches it to fill the
			// page.
			iv.setScaleType(full ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
			iv.loadImage(paths.get(position), urls.get(position), null, mDefaultDetailLoadId);
			// onClick reads this position to open the full pager at it.
			iv.setTag(position);
			iv.setOnClickListener(ThemeDetailActivity.this);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
