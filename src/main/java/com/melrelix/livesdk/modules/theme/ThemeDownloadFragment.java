/*
 * Lists locally stored themes in a three-column grid. reloadtask shows a blocking progress dialog
 * and runs LoadThemeTask on a cached thread pool. The task reads the local theme table and keeps a
 * theme if its download is complete and its file exists, or if it is not downloaded and
 * getWithinSystem is 0; onPostExecute swaps the result into mThemeList. The fragment registers
 * with EventBus in onCreateView and unregisters in onDestroy. Delete events and a preview result
 * with request code 102 remove a theme, and download-success events reload the list. Grid clicks
 * open a preview or apply a theme.
 */
package com.melrelix.livesdk.modules.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadingFragment;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseFragment;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.theme.common.CommonAdapter;
import com.melrelix.livesdk.modules.theme.table.ThemeLocalTable;
import com.melrelix.livesdk.utils.CursorUtils;
import com.melrelix.livesdk.utils.IntentUtil;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.melrelix.livesdk.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeDownloadFragment extends BaseFragment {
	private GridView mLocalThemeGrid;
	/**
	 * Placeholder shown instead of the grid when mThemeList is empty.
	 */
	private android.view.View ll_nodata;
	/**
	 * Backing list handed to the adapter. onPostExecute replaces its contents and deleteTheme
	 * removes single entries.
	 */
	private List<Theme> mThemeList = new ArrayList<Theme>();
	private ThemeAdapter mThemeAdapter;
	private android.app.ProgressDialog mWaitingDialog;
	/**
	 * Bound to the looper of the thread that constructs the fragment. Dialog, list and visibility
	 * updates are posted here.
	 */
	private android.os.Handler mHandler = new android.os.Handler();
	private ThemeManager mThemeManager;

	/**
	 * Resource ids resolved once in onCreateView. They serve both as view ids and as setTag keys
	 * in the adapter and onClick.
	 */
	private int mLayoutId;
	private int mTitle;
	private int mTvline;
	private int mThemePreview;
	private int mThemeApply;

	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		NqLog.info("DownloadFragmentTheme: onCreateView........................");
		View view = inflater.inflate(com.melrelix.livesdk.utils.ResourceUtils.getLayoutId(mContext, "nq_local"), container, false);
		mLocalThemeGrid = (GridView) ViewUtils.findViewById(view, com.melrelix.livesdk.utils.ResourceUtils.getId(mContext, "localGridView"));
		ll_nodata = ViewUtils.findViewByName(view, "nq_page_nodata");

		mLayoutId = ResourceUtils.getId(mContext, "real_item_grid");
		mTitle = ResourceUtils.getId(mContext, "theme_title");
		mTvline = ResourceUtils.getId(mContext, "tv_line");
		mThemePreview = ResourceUtils.getId(mContext, "theme_privew");
		mThemeApply = ResourceUtils.getId(mContext, "theme_apply");

		// Must stay balanced with unregister in onDestroy.
		EventBus.getInstance().register(this);

		mThemeManager = ThemeManager.getInstance(mContext);

		mThemeAdapter = new ThemeAdapter();
		mLocalThemeGrid.setAdapter(mThemeAdapter);

		reloadtask();
		return view;
	}

	/**
	 * Carries the Theme to delete as its tag; onEvent casts it back.
	 */
	public static class DeleteThemeEvent extends TagHolder {
		public DeleteThemeEvent(Object tag) {
			super();
			setTag(tag);
		}
	}

	public static class DownloadThemeSucceedEvent extends TagHolder {
		public DownloadThemeSucceedEvent(Object tag) {
			super();
			setTag(tag);
		}
	}

	/**
	 * Created lazily once and reused on later loads; not cancelable, so it stays until
	 * dismissLoading runs.
	 */
	private void showLoading() {
		if (mWaitingDialog == null) {
			mWaitingDialog = new ProgressDialog(getActivity());
			mWaitingDialog.setMessage(com.melrelix.livesdk.utils.ResourceUtils.getString(mContext, "nq_label_loading"));
			mWaitingDialog.setProgress(1);
			mWaitingDialog.setCancelable(false);
		}
		mWaitingDialog.show();
	}

	/**
	 * Posted to mHandler so the dialog is dismissed on the handler's thread, whatever thread calls
	 * this.
	 */
	private void dismissLoading() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mWaitingDialog != null) {
					mWaitingDialog.dismiss();
				}

			}
		});
	}

	public void reloadtask() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				showLoading();
				loadData();
			}
		});
	}

	/**
	 * Created on the first loadData call. A cached pool gives overlapping loads their own threads.
	 */
	private ExecutorService executors;

	private void loadData() {

		LoadThemeTask task = new LoadThemeTask();
		if (executors == null) {
			executors = Executors.newCachedThreadPool();
		}
		task.executeOnExecutor(executors);
	}

	/**
	 * Results collect in mThemeListtemp, so the shared mThemeList only changes in onPostExecute.
	 */
	private class LoadThemeTask extends AsyncTask<Object, Object, Object> {
		// 临时存储查询到的主题
		List<Theme> mThemeListtemp;

		@Override
		protected Object doInBackground(Object... objects) {
			mThemeListtemp = new ArrayList<Theme>();
			Cursor c = null;
			try {
				// 查询所有的主题
				c = mContext.getContentResolver().query(ThemeLocalTable.LOCAL_THEME_URI, null, null, null, null);
				// A null cursor skips the loop, leaving an empty result.
				while (c != null && c.moveToNext()) {
					// 获得主题的id
					String strId = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("themeId")));
					// 将当前行转换为 Theme 类型的对象
					Theme theme = mThemeManager.cursorToTheme(c);
					if (theme != null) {
						// 判断主题是否已经下载完毕
						if (MyDownloadManager.getInstance(mContext).isDownloaded(strId)) {
							// 当主题下载完成且 文件存在时 记录文件
							File themeFile = new File(theme.getStrThemePath());
							if (themeFile != null && themeFile.exists()) {
								mThemeListtemp.add(theme);
							}
						} else { // 主题没有下载完成 判断是否为系统主题
							// A theme whose download is not complete is kept only when
							// getWithinSystem is 0.
							if (theme.getWithinSystem() == 0) {
								mThemeListtemp.add(theme);
							}
						}
					}
				}
				NqLog.info("LoadThemeTask: mThemeListtemp.size=" + mThemeListtemp.size());
			} finally {
				// Runs even if the query or row conversion throws, so the cursor is always closed.
				CursorUtils.closeCursor(c);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			// 去掉加载栏
			dismissLoading();
			// 清空已有的记录
			mThemeList.clear();
			// 添加新查询的记录
			mThemeList.addAll(mThemeListtemp);
			mThemeListtemp = null;
			// 设置适配器显示
			mThemeAdapter.setItems(mThemeList);
			// 检查是否有数据
			checkNoData();
		}
	}

	private void checkNoData() {
		// The empty case posts its view changes, while the non-empty case changes the views
		// directly.
		if (mThemeList.size() == 0) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mLocalThemeGrid.setVisibility(View.GONE);
					ll_nodata.setVisibility(View.VISIBLE);
				}
			});
		} else {
			mLocalThemeGrid.setVisibility(View.VISIBLE);
			ll_nodata.setVisibility(View.GONE);
		}
	}

	private class ThemeAdapter extends CommonAdapter {

		@Override
		protected String getLayoutName(int pos) {
			return "nq_theme_local_item";
		}

		@Override
		protected void initViews(int position, View convertView) {
			View layout = ViewUtils.findViewById(convertView, mLayoutId);

			TextView title = (TextView) ViewUtils.findViewById(convertView, mTitle);
			AsyncImageView themePreview = (AsyncImageView) ViewUtils.findViewById(convertView, mThemePreview);
			Button themeApply = (Button) ViewUtils.findViewById(convertView, mThemeApply);
			TextView tv_line = (TextView) ViewUtils.findViewById(convertView, mTvline);

			// yushu is the number of items in the last grid row, and items in that row hide their
			// divider line. Example: 7 items gives yushu 1; position 6 hides (6+1+1=8>7), position
			// 5 keeps it (7 is not >7). 9 items gives yushu 3, so positions 6 to 8 hide.
			int yushu = getCount() % 3;
			if (yushu == 0) {
				yushu = 3;
			}
			if ((position + 1 + yushu) > getCount()) {
				tv_line.setVisibility(View.GONE);
			}

			Theme theme = (Theme) getItem(position);
			if (null != theme) {
				title.setText(theme.getStrName());

				List<String> listPreviewPath = theme.getArrPreviewPath();
				List<String> listPreviewUrl = theme.getArrPreviewUrl();
				// The icon loads only when both preview lists are non-empty. Otherwise the default
				// image and default title are shown.
				if (listPreviewUrl != null && listPreviewUrl.size() > 0 && listPreviewPath != null && listPreviewPath.size() > 0) {
					String logs = ThemeDownloadFragment.class.getSimpleName() + " getStrIconPath:" + theme.getStrIconPath() + ", getStrIconUrl:" + theme.getStrIconUrl();
					NqLog.debug(logs);
					Log.d("alexm", logs);
					themePreview.loadImage(theme.getStrIconPath(), theme.getStrIconUrl(), null, mDefaultDetailLoadId);
				} else {

					themePreview.setDefaultImage(ResourceUtils.getDrawable(mContext, "themepreview"));
					title.setText(ResourceUtils.getString(mContext, "nq_default_theme"));
				}
			}

			// Tags are keyed by resource id so onClick can tell which view was tapped and which
			// Theme it belongs to.
			themeApply.setTag(mThemeApply, theme);
			themeApply.setOnClickListener(ThemeDownloadFragment.this);

			themePreview.setTag(mThemePreview, theme);
			themePreview.setOnClickListener(ThemeDownloadFragment.this);
			update(layout, position);
		}

		private void update(View layout, int position) {
			// Column is position modulo 3: the left column pads left, the middle pads both sides,
			// and the right pads right.
			switch (position % 3) {
			case 0:
				layout.setPadding(16, 0, 0, 0);
				break;
			case 1:
				layout.setPadding(8, 0, 8, 0);
				break;
			case 2:
				layout.setPadding(0, 0, 16, 0);
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The preview tag is checked first. A preview is opened only for a theme with a non-empty
		// id.
		Object obj = v.getTag(mThemePreview);
		
		if (obj != null) {
			Theme theme = (Theme) obj;
			if (!theme.getStrId().equals("")) {
				IntentUtil.startThemePreview(this, theme);
			}
		} else {
			obj = v.getTag(mThemeApply);
			if (obj != null) {
				Theme theme = (Theme) obj;
				StatManager.getInstance().onAction(0, "4015", "", 0, "");
				ThemeManager mThemeManager = ThemeManager.getInstance(mContext);
				// Does nothing if the theme is already current. Themes whose path ends in
				// "default" are applied as Theme objects, others by id.
				if(!mThemeManager.isCurrentTheme(theme)){
				if(theme.getStrThemePath().endsWith("default")){					
					mThemeManager.applyTheme(theme);						
				}else{
					mThemeManager.applyTheme(theme.getStrId());
				}
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		NqLog.info("DownloadFragmentTheme:onHiddenChanged is coming....hidden=" + hidden);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("alexm", "DownloadFragmentTheme onActivityResult");
		// A result from request 102 with RESULT_OK carries the theme to remove under
		// "preview_object".
		if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			Theme theme = (Theme) data.getSerializableExtra("preview_object");
			deleteTheme(theme);
		}
	}

	private void deleteTheme(final Theme theme) {
		if (theme == null) {
			return;
		}

		// Overseas builds with edition type 1 reload the whole list. Other builds remove the first
		// entry whose id matches ignoring case, update the empty state, and post a RefreshEvent
		// for the downloading list.
		if (AppInfo2.isOverseas() && AppInfo2.getEditionType() == 1) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			});
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < mThemeList.size(); i++) {
						Theme inlistTheme = mThemeList.get(i);
						if (inlistTheme.getStrId().equalsIgnoreCase(theme.getStrId())) {
							mThemeList.remove(i);
							mThemeAdapter.notifyDataSetChanged();
							break;
						}
					}
					checkNoData();
					EventBus.getInstance().post(new DownloadingFragment.RefreshEvent(null));
				}
			});
		}
	}

	public void onEvent(ThemeDownloadFragment.DeleteThemeEvent event) {
		deleteTheme((Theme) event.getTag());
	}

	public void onEvent(ThemeDownloadFragment.DownloadThemeSucceedEvent event) {
		// Reloads without the loading dialog, since only reloadtask shows it.
		loadData();
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(this);
		super.onDestroy();
	}
}
