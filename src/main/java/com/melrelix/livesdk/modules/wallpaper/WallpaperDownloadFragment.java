/*
 * Lists the locally available wallpapers in a three-column grid. A background task reads every row
 * of the local wallpaper table and keeps two kinds of entry: downloaded ones whose wallpaper file
 * still exists, and system defaults. It then swaps them into the shared list on the main thread.
 * Preview and apply clicks reach onClick through view tags. Bus events and activity results either
 * reload the list or remove a single entry by id. The bus registration made in onCreateView is
 * undone in onDestroy.
 */
package com.melrelix.livesdk.modules.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadController;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadingFragment;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseFragment;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.theme.common.CommonAdapter;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperLocalTable;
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

public class WallpaperDownloadFragment extends BaseFragment {
	private final Logger NqLog = LoggerFactory.getLogger("Wallpaper");

	private GridView mLocalWallPaperGrid;
	private WallPaperAdapter mWallPaperAdapter;
	/**
	 * Backing list for the grid; it is replaced wholesale in onPostExecute and shrunk one entry at
	 * a time inside deleteWallpaper's posted runnable.
	 */
	private List<Wallpaper> mWallPaperList = new ArrayList<Wallpaper>();
	private LinearLayout ll_nodata;
	/**
	 * View ids resolved by name in onCreateView; mWallPaperPreview and mWallPaperApply double as
	 * tag keys, which is how onClick tells the two buttons apart.
	 */
	int mLayout;
	int mTitle;
	int mWallPaperPreview;
	int mWallPaperApply;
	int mTvline;
	/**
	 * Created lazily by the first loadData and reused afterwards; as a cached pool it can run two
	 * reload tasks at once, each filling its own temporary list.
	 */
	private ExecutorService executors;
	/**
	 * Bound to the looper of the thread that constructs the fragment; runnables posted here carry
	 * the list and visibility updates.
	 */
	private Handler mHandler = new Handler();
	private WallpaperManager mWallPaperManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NqLog.info("WallpaperDownloadFragment: onCreateView........................");
		View view = inflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_local"), container, false);
		mLocalWallPaperGrid = (GridView) ViewUtils.findViewById(view, ResourceUtils.getId(mContext, "localGridView"));
		ll_nodata = (LinearLayout) ViewUtils.findViewByName(view, "nq_page_nodata");

		mLayout = ResourceUtils.getId(mContext, "real_item_grid");
		mTitle = ResourceUtils.getId(mContext, "wallpaper_title");
		mWallPaperPreview = ResourceUtils.getId(mContext, "wallpaper_privew");
		mWallPaperApply = ResourceUtils.getId(mContext, "wallpaper_apply");
		mTvline = ResourceUtils.getId(mContext, "tv_line");
		// Registration lets the onEvent methods receive delete and download-success events;
		// onDestroy undoes it.
		EventBus.getInstance().register(this);
		mWallPaperManager = WallpaperManager.getInstance(mContext);
		mWallPaperAdapter = new WallPaperAdapter();
		mLocalWallPaperGrid.setAdapter(mWallPaperAdapter);
		// Runs after the adapter is attached, because onPostExecute hands the results to
		// mWallPaperAdapter.
		loadData();
		
		return view;
	}

	private void loadData() {
		NqLog.info("WallpaperDownloadFragment loadData");
		LoadWallPaperTask loadTask = new LoadWallPaperTask();
		if (executors == null) {
			executors = Executors.newCachedThreadPool();
		}
		loadTask.executeOnExecutor(executors);
	}

	/**
	 * Shows the empty placeholder instead of the grid when there are no wallpapers, and the grid
	 * otherwise.
	 */
	private void checkNoData() {
		if (mWallPaperList.size() == 0) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mLocalWallPaperGrid.setVisibility(View.GONE);
					ll_nodata.setVisibility(View.VISIBLE);
				}
			});
		} else {
			mLocalWallPaperGrid.setVisibility(View.VISIBLE);
			ll_nodata.setVisibility(View.GONE);
		}
	}

	private class WallPaperAdapter extends CommonAdapter {

		@SuppressWarnings("deprecation")
		@Override
		protected void initViews(int position, View convertView) {

			View layout = ViewUtils.findViewById(convertView, mLayout);
			TextView title = (TextView) ViewUtils.findViewById(convertView, mTitle);
			AsyncImageView wallPaperPreview = (AsyncImageView) ViewUtils.findViewById(convertView, mWallPaperPreview);
			Button wallPaperApply = (Button) ViewUtils.findViewById(convertView, mWallPaperApply);
			TextView tv_line = (TextView) ViewUtils.findViewById(convertView, mTvline);
			// Counts the items in the last grid row, where a full row counts as 3 rather than 0.
			int i = mWallPaperList.size() % 3;
			if (i == 0) {
				i = 3;
			}
			// This holds when position is at least size - i, meaning the item sits in the last
			// row. With 7 items, i is 1 and only position 6 loses its divider; with 6 items, i is
			// 3 and positions 3 to 5 do.
			if (position + i + 1 > mWallPaperList.size()) {
				tv_line.setVisibility(View.GONE);
			}
			Wallpaper detail = mWallPaperList.get(position);

			NqLog.info("DownloadFragmentWallPaper getView :" + position + " " + detail);
			if (detail != null) {
				title.setText(detail.getStrName());
				
				String iconPath = detail.getPreviewPicturePath();
				String iconUrl = detail.getPreviewPicture();
				// System default wallpapers are decoded straight from the preview file, falling
				// back to the default image when the file is gone.
				if (detail.getIsSystemDefault() == 1) {// 本地资源直接显示

					File file = new File(iconPath);
					if (file.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
						wallPaperPreview.setImageBitmap(bitmap);
					} else {
						wallPaperPreview.setImageResource(mDefaultDetailLoadId);
					}
				} else if (!TextUtils.isEmpty(iconPath) && !TextUtils.isEmpty(iconUrl)) {
					wallPaperPreview.loadImage(detail.getStrIconPath(), detail.getStrIconUrl(), null,
							mDefaultDetailLoadId);
				}
			}
			// detail may be null here; onClick treats a null tag as no match for that button.
			wallPaperApply.setTag(mWallPaperApply, detail);
			wallPaperApply.setOnClickListener(WallpaperDownloadFragment.this);

			wallPaperPreview.setTag(mWallPaperPreview, detail);
			wallPaperPreview.setOnClickListener(WallpaperDownloadFragment.this);

			update(layout, position);

		}

		private void update(View layout, int position) {
			// Column padding in pixels, chosen by position % 3. Position 4 is in the middle column
			// and gets 8 on both sides, while the outer columns get 16 on their outer edge.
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
			default:
				break;
			}
		}

		@Override
		protected String getLayoutName(int pos) {
			return "nq_wallpaper_local_item";
		}

	}

	/**
	 * The preview tag is checked first, and a preview wallpaper with an empty id is ignored. An
	 * apply click applies the wallpaper, redraws the grid and records a stat action.
	 */
	@Override
	public void onClick(View v) {
		Object obj = v.getTag(mWallPaperPreview);
		if (obj != null) {
			Wallpaper loadedPaper = (Wallpaper) obj;
			if (!loadedPaper.getStrId().equals("")) {
				IntentUtil.startWallpaperPreview(this, loadedPaper);
			}
		} else {
			obj = v.getTag(mWallPaperApply);
			if (obj != null) {
				Wallpaper loadedPaper = (Wallpaper) obj;
				mWallPaperManager.applyWallpaper(loadedPaper, true);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mWallPaperAdapter.notifyDataSetChanged();
					}
				});
				StatManager.getInstance().onAction(0, "4010", "", 0, "");
			}

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		NqLog.info("DownloadFragmentWallPaper:onHiddenChanged is coming....hidden=" + hidden);
	}

	/**
	 * doInBackground builds the filtered list off the main thread, and onPostExecute publishes it
	 * on the main thread.
	 */
	private class LoadWallPaperTask extends AsyncTask<Object, Object, Object> {

		List<Wallpaper> mWallPaperListTemp = new ArrayList<Wallpaper>();

		@Override
		protected Object doInBackground(Object... params) {
			Cursor c = null;
			try {
				c = mContext.getContentResolver().query(WallpaperLocalTable.LOCAL_WALLPAPER_URI, null, null, null, null);
				while (c != null && c.moveToNext()) {
					// The id is read from the cursor, with null turned into "", before the row is
					// converted; it is the key for the downloaded check.
					String resId = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("wallpaperId")));
					Wallpaper wallPaper = mWallPaperManager.cursorToWallpaper(c);
					if (wallPaper != null){
					// A downloaded entry survives only if its wallpaper file still exists, and an
					// entry that is not downloaded survives only as a system default.
					if (DownloadController.getInstance(mContext).isDownloaded(resId)){

						File file = new File(wallPaper.getStrWallpaperPath());
						if (file != null && file.exists()) {
							mWallPaperListTemp.add(wallPaper);
						}
					}else{
						if(wallPaper.getIsSystemDefault()==1){// 保留系统默认壁纸
							mWallPaperListTemp.add(wallPaper);
						}
					}
					}
				}
				NqLog.info("WallpaperDownloadFragment LoadWallPaperTask: mWallPpaerList.size=" + mWallPaperListTemp.size());

			} finally {
				// Closing in finally releases the cursor even when the query or a row conversion
				// throws.
				CursorUtils.closeCursor(c);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The shared list is cleared and refilled in place and then handed to the adapter;
			// afterwards checkNoData decides between the grid and the placeholder.
			mWallPaperList.clear();
			mWallPaperList.addAll(mWallPaperListTemp);
			mWallPaperListTemp = null;
			mWallPaperAdapter.setItems(mWallPaperList);
			checkNoData();
		}

	}

	/**
	 * Bus events carry their payload in the TagHolder tag; for DeleteWallpaperEvent, onEvent casts
	 * the tag to Wallpaper.
	 */
	public static class DownloadWallpaperSucceedEvent extends TagHolder {
		public DownloadWallpaperSucceedEvent(Object obj) {
			this.setTag(obj);
		}
	}

	public static class DeleteWallpaperEvent extends TagHolder {
		public DeleteWallpaperEvent(Object obj) {
			this.setTag(obj);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		NqLog.debug("onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
		// A successful result for request 103 carries, in its "preview_object" extra, the
		// wallpaper to drop from the grid.
		if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
			final Wallpaper wallpaper = (Wallpaper) data
					.getSerializableExtra("preview_object");
			deleteWallpaper(wallpaper);
		}

	}

	/**
	 * A null wallpaper is ignored. Otherwise the removal is posted to the handler, which deletes
	 * the first entry whose id matches ignoring case and refreshes the grid. It then rechecks the
	 * empty state and posts a DownloadingFragment.RefreshEvent on the bus.
	 */
	private void deleteWallpaper(final Wallpaper wallpaper) {
		NqLog.debug("onActivityResult wallpaper:" + wallpaper);
		if (wallpaper != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < mWallPaperList.size(); i++) {
						if (mWallPaperList.get(i).getStrId().equalsIgnoreCase(wallpaper.getStrId())) {
							mWallPaperList.remove(i);
							mWallPaperAdapter.notifyDataSetChanged();
							break;
						}
					}
					checkNoData();
					EventBus.getInstance().post(new DownloadingFragment.RefreshEvent(null));
				}
			});
		}

	}

	public void onEvent(DeleteWallpaperEvent event) {
		Object object = event.getTag();
		deleteWallpaper((Wallpaper) object);
	}

	/**
	 * Any successful download reloads the whole list from the table rather than inserting the
	 * single item.
	 */
	public void onEvent(DownloadWallpaperSucceedEvent event) {
		loadData();
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(this);
		super.onDestroy();
	}

}
