/*
 * Previews a downloaded theme. It shows an inline pager of at most four preview images with dot
 * indicators, a full-screen pager opened by tapping an image, and apply and delete actions.
 * onResume reads the Theme from the "preview_object" extra, builds the inline adapter and hides
 * unused indicators; the full-screen adapter is attached 150 ms later. A single onClick routes
 * every tap: tagged views are preview images, and untagged views are matched by identity or
 * resource id. Delete goes through a confirm dialog and then either starts a package uninstall or
 * removes the database rows and theme file. Both adapters store their view arrays in fields so
 * that onDestroy can release them.
 */
package com.melrelix.livesdk.commons.mydownloadmanager.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.lqsoft.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.info.ClientInfo;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.ScalePageTransformer;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeDownloadFragment;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.theme.table.ThemeLocalTable;
import com.melrelix.livesdk.utils.DensityUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewField;
import com.melrelix.livesdk.utils.ViewUtils;

import java.io.File;
import java.util.List;

public class DownloadThemePreviewActivity extends BaseActvity implements View.OnClickListener {
	@ViewField(resourceName = "vp_preview")
	private ViewPager previewPager;
	@ViewField(resourceName = "vp_preview_full")
	private ViewPager fullPager;
	@ViewField(resourceName = "button_apply")
	private Button applyButton;
	@ViewField(resourceName = "button_delete")
	private ImageView deleteButton;
	@ViewField(resourceName = "image_back")
	private ImageView backButton;
	@ViewField(resourceName = "ll_preview")
	private RelativeLayout previewLayout;
	@ViewField(resourceName = "frame_preView")
	private FrameLayout previewFrame;
	/**
	 * Filled by the inline images' load callbacks, indexed by page; it is recreated on each
	 * onResume with one slot per preview URL.
	 */
	private Drawable[] drawables;
	private List<String> previewPaths = null;
	private List<String> previewUrls = null;
	private String themeId = "";
	/**
	 * Starts at 4 and is replaced by the preview URL count in onResume.
	 */
	private int pageCount = 4;
	/**
	 * Fixed at four slots to match the four indicator views in the layout; the adapters also cap
	 * the page count at four.
	 */
	private ImageView[] pageIndicators = new ImageView[4];
	private Theme theme;
	private AsyncImageView[] previewViews;
	private AsyncImageView[] fullViews;
	private Handler handler = new Handler();
	/**
	 * Created by showDeleteDialog and dismissed by the cancel and ok branches of onClick, which
	 * only fire from that dialog's buttons.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		setListeners();
	}

	/*
	 * 初始化view
	 */
	private void initViews() {
		pageIndicators[0] = (ImageView) ViewUtils.findViewByName(mRoot, "page_one");
		pageIndicators[1] = (ImageView) ViewUtils.findViewByName(mRoot, "page_two");
		pageIndicators[2] = (ImageView) ViewUtils.findViewByName(mRoot, "page_three");
		pageIndicators[3] = (ImageView) ViewUtils.findViewByName(mRoot, "page_four");
		// Touches anywhere on the enclosing frame are fed to the inline pager, so a swipe on the
		// frame pages it as if made on the pager.
		previewFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return previewPager.onTouchEvent(event);
			}
		});
		applyButton.setText(ResourceUtils.getString(mContext, "nq_label_use"));
	}

	private void setListeners() {
		previewLayout.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/*
	 * 更改page indicator的状态
	 */
	private void updatePageIndicator(int position) {
		// All four dots are reset before the selected one is marked, so position must lie in 0..3
		// or the array access throws.
		for (int i = 0; i < 4; i++) {
			pageIndicators[i].setImageResource(mDefaultPagePointerId);
		}
		pageIndicators[position].setImageResource(mSelectedPagePointerId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Data is reloaded on every resume, so the adapter below is rebuilt each time from the
		// current intent's theme. With no theme extra, previewUrls stays null and the size call
		// below throws.
		loadThemeData();
		previewPager.setAdapter(new PreviewAdapter(mContext, previewUrls, previewPaths));
		pageCount = previewUrls.size();
		// Setting the limit to the page count keeps every preview page alive, so loaded images are
		// not dropped and reloaded while swiping.
		previewPager.setOffscreenPageLimit(pageCount);
		previewPager.setCurrentItem(0);
		previewPager.setPageMargin(getResources().getDimensionPixelSize(ResourceUtils.getDimenId(mContext, "nq_theme_detail_page_margin")));

		previewPager.setPageTransformer(true, new ScalePageTransformer(0.95f));

		PageChangeListener myOnPageChangeListener = new PageChangeListener();
		previewPager.setOnPageChangeListener(myOnPageChangeListener);

		drawables = new Drawable[pageCount];
		// Hides the dots that have no page. For example, 2 preview URLs hide indicators 2 and 3
		// and leave dots 0 and 1.
		if (pageCount < 4) {
			for (int i = pageCount; i < 4; i++) {
				pageIndicators[i].setVisibility(View.GONE);
			}
		}
		updatePageIndicator(0);
	}

	/*
	 * 全屏显示预览图
	 */
	private void showFullPreview(int mPos) {
		// The full-screen pager overlays the inline one; the tapped inline page index becomes its
		// current item.
		DensityUtils.enterFullScreen(this);
		fullPager.setVisibility(View.VISIBLE);
		fullPager.setCurrentItem(mPos);
	}

	private void hideFullPreview() {
		fullPager.setVisibility(View.GONE);
		DensityUtils.exitFullScreen(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open full-screen preview and consumes the key; only when that pager
		// is hidden does the normal back handling run.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fullPager.getVisibility() == View.VISIBLE) {
				hideFullPreview();
				handled = true;
			}
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// Both arrays are set by the adapter constructors and stay null if an adapter was never
		// built, for example when the full adapter's delayed post had not yet run.
		if (previewViews != null && previewViews.length > 0) {
			for (AsyncImageView pView : previewViews) {
				pView.release();
			}
		}
		if (fullViews != null && fullViews.length > 0) {
			for (AsyncImageView pView : fullViews) {
				pView.release();
			}
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// A tag marks a preview image: inline images carry their page index, and full-screen
		// images carry mDefaultDetailLoadId.
		Object obj = v.getTag();
		if (obj != null) {
			int position = Integer.parseInt(obj.toString());
			// For example, tapping inline page 2 opens the full preview at page 2, and tapping any
			// full-screen image closes it.
			if (position == mDefaultDetailLoadId) {
				hideFullPreview();
			} else {
				showFullPreview(position);
			}
		} else {
			int id = v.getId();
			if (v == previewLayout) {
				finish();
			} else if (id == ResourceUtils.getId(mContext, "cancel")) {
				dialog.dismiss();
			} else if (id == ResourceUtils.getId(mContext, "ok")) {
		        // On a ROM edition of type 1 the theme is removed through a package uninstall;
		        // otherwise its local records and file are deleted.
		        if (ClientInfo.isRomEdition() && ClientInfo.getRomEditionType() == 1) {
		            uninstallTheme();
		        } else {
	                deleteLocalTheme();                                          
		        }

		        // Both delete paths call finish before this, so the dialog is dismissed while the
		        // activity is already finishing.
		        dialog.dismiss();
			} else if (id == ResourceUtils.getId(mContext, "button_apply")) {
				applyTheme2();
			} else if (id == ResourceUtils.getId(mContext, "button_delete")) {
				showDeleteDialog();
			} else if (id == ResourceUtils.getId(mContext, "image_back")) {
				finish();
			}
		}
	}

	/**
	 * init theme preview data
	 */
	private void loadThemeData() {
		// The theme arrives serialized in the launching intent; if it is absent, themeId keeps its
		// empty default and the preview lists stay null.
		theme = (Theme) getIntent().getSerializableExtra("preview_object");
		if (theme != null) {
			themeId = theme.getStrId();
			previewUrls = theme.getArrPreviewUrl();
			previewPaths = theme.getArrPreviewPath();

			// Delete is hidden when withinSystem is 0 or the theme is the one currently applied,
			// so the current theme cannot be deleted from here.
			if (theme.getWithinSystem() == 0 || ThemeManager.getInstance(mContext).isCurrentTheme(theme)) {
				deleteButton.setVisibility(View.GONE);
			}

			// The full-screen adapter is attached 150 ms later with the application context, after
			// the inline pager has been set up.
			handler.postDelayed(new Runnable() {
                @Override
				public void run() {
					fullPager.setAdapter(new FullPreviewAdapter(getApplication(), previewUrls, previewPaths));
				}
			}, 150);
		}
	}

	private void applyTheme2() {
		StatManager.getInstance().onAction(0, "4017", "", 0, themeId);
		ThemeManager.getInstance(mContext).applyTheme(theme);
	}

	/**
	 * The package name is built by appending the theme's string id to a fixed prefix and handed to
	 * the system delete screen. The theme is then returned as this activity's RESULT_OK data, and
	 * the activity closes.
	 */
	private void uninstallTheme() {
		// 卸载主题
		Uri uri = Uri.parse("package:homescreen.boost.launcher.free.small.theme.apk." + theme.getStrId());
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		startActivityForResult(intent, 1);
		StatManager.getInstance().onAction(0, "4018", "", 0, "");
		intent.putExtra("preview_object", theme);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void deleteLocalTheme() {
		// 删除本地主题
		Intent intent = new Intent();
		StatManager.getInstance().onAction(0, "4018", "", 0, "");
		File file = new File(theme.getStrThemePath());
		intent.putExtra("preview_object", theme);
		// Both tables are keyed by the same theme id, so the local theme row and its download
		// record are removed together.
		mContext.getContentResolver().delete(ThemeLocalTable.LOCAL_THEME_URI, "themeId=?", new String[]{themeId});
		mContext.getContentResolver().delete(DownloadTable.DOWNLOAD_URI, "resId=?", new String[]{themeId});
		if (file != null && file.exists()) {
			file.delete();
		}
		// Posting the event lets subscribers on other screens drop the deleted theme from their
		// lists.
		EventBus.getInstance().post(new ThemeDownloadFragment.DeleteThemeEvent(theme));
		finish();
	}

	private void showDeleteDialog() {
		// The ok and cancel buttons use this activity as their listener, and onClick tells them
		// apart by resource id.
		View root = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "nq_confirm_cancle_dialog"), null);
		TextView txtMsg = (TextView) ViewUtils.findViewByName(root, "text_cancel_msg");
		txtMsg.setText(ResourceUtils.getString(mContext, "download_cancel_local_preview"));
		ViewUtils.findViewByName(root, "cancel").setOnClickListener(this);
		ViewUtils.findViewByName(root, "ok").setOnClickListener(this);
		dialog = new Dialog(this, ResourceUtils.getStyleId(mContext, "Translucent_NoTitle"));
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/*
	 * 预览图
	 */
	class PreviewAdapter extends PagerAdapter {
		/**
		 * Four views are created up front whatever the URL count, and the same instance is
		 * returned every time a position is instantiated.
		 */
		private AsyncImageView[] views = new AsyncImageView[4];
		private List<String> urls;
		private List<String> paths;

		public PreviewAdapter(Context context, List<String> previewUrls, List<String> previewPaths) {
			for (int i = 0; i < 4; i++) {
				views[i] = new AsyncImageView(getApplicationContext());
				views[i].setScaleType(ImageView.ScaleType.FIT_XY);
				views[i].setImageResource(mDefaultDetailLoadId);
			}
			previewViews = views;
			urls = previewUrls;
			paths = previewPaths;
		}

		@Override
		public int getCount() {
			// Caps the page count at four, so 6 URLs show 4 pages and 2 URLs show 2.
			return urls.size() <= 4 ? urls.size() : 4;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@TargetApi(11)
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final AsyncImageView ivPreview = views[position];
			// Loads are staggered by 25 ms per page: page 0 starts at once and page 3 after 75 ms.
			// Pages other than 0 start at the same 0.95 scale given to the ScalePageTransformer.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (position != 0) {
						ivPreview.setScaleX(0.95f);
						ivPreview.setScaleY(0.95f);
					}
					ivPreview.setCallback(new com.melrelix.livesdk.commons.ui.LoadCallback() {

						@Override
						public void loadComplete(Drawable drawable) {
							// Stores each loaded drawable at its page index in the activity's
							// drawables array.
							drawables[position] = drawable;
						}
					});
					ivPreview.loadImage(paths.get(position), urls.get(position), null, mDefaultDetailLoadId);
					// The page index as tag is how onClick tells an inline image from a control
					// and which full-screen page to open.
					ivPreview.setTag(position);
					ivPreview.setOnClickListener(DownloadThemePreviewActivity.this);
				}
			}, 25 * position);
			// The view is added at once and shows the placeholder until the delayed load runs.
			container.addView(ivPreview);
			return ivPreview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	class FullPreviewAdapter extends PagerAdapter {
		private AsyncImageView[] views = new AsyncImageView[4];
		private List<String> urls;
		private List<String> paths;

		public FullPreviewAdapter(Context context, List<String> previewUrls, List<String> previewPaths) {
			for (int i = 0; i < 4; i++) {
				views[i] = new AsyncImageView(getApplicationContext());
				views[i].setImageResource(mDefaultDetailLoadId);
				views[i].setScaleType(ImageView.ScaleType.FIT_XY);
			}
			fullViews = views;
			urls = previewUrls;
			paths = previewPaths;
		}

		@Override
		public int getCount() {
			return urls.size() <= 4 ? urls.size() : 4;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@TargetApi(11)
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			AsyncImageView ivPreview = views[position];
			// Unlike the inline adapter, this one starts the load immediately when the page is
			// instantiated.
			ivPreview.loadImage(paths.get(position), urls.get(position), null, mDefaultDetailLoadId);
			// this tag marks a full-screen view, so a tap closes the full preview
			ivPreview.setTag(Integer.valueOf(mDefaultDetailLoadId));
			ivPreview.setOnClickListener(DownloadThemePreviewActivity.this);
			container.addView(ivPreview);
			return ivPreview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/*
	 * page滚动监听
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (previewFrame != null) {
				// Redraws the enclosing frame on every scroll step so it stays in step with the
				// pages moving inside it.
				previewFrame.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
			android.os.Message msg = handler.obtainMessage();
			msg.arg1 = position;
			// Keeps the dots in step with the page the user lands on.
			updatePageIndicator(position);
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}
	}
	
	@Override
    public String getContentViewLayoutName() {
        // Names the layout resource for this screen, looked up by name like the view fields above.
        return "nq_preview_local_activity";
    }
}
