/*
 * Shows the built-in themes in a grid and lets the user apply one. onCreate binds the views and
 * starts LoadThemeTask on a cached thread pool. The task fetches themes in the background and
 * refills mThemeList on the UI thread. It then attaches a ThemeAdapter or, for an empty list,
 * shows the empty text. Each cell loads its preview from assets. Its apply button pushes the theme
 * to LqService and OLResourceManager, returns RESULT_OK and closes the activity.
 */
package com.milarix.launcher5.iconfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher5.LauncherAppState;
import com.android.launcher5.mi.changhong.R;
import com.milarix.LqServiceUpdater.LqService;
import com.milarix.launcher5.iconfilter.parser.LqThemeParser;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.resources.OLResourceManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 内置本地主题页
 */
public class LqtThemePickerActivity extends Activity {

	private GridView mLocalThemeGrid;
	private TextView mEmptyTv;
	private Handler mHandler;
	private ExecutorService executors;
	private Context mContext;
	private ThemeAdapter mThemeAdapter;
	/**
	 * Written only in onPostExecute on the UI thread; the adapter reads this list directly rather
	 * than holding a copy.
	 */
	ArrayList<OLTheme> mThemeList = new ArrayList<OLTheme>();

	/**
	 * The assumed number of cells per row, used to decide which cells form the last row;
	 * ViewHolder.update uses the same 3 as a literal.
	 */
	private static final int screenFitKey = 3;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lqt_theme_local);
		mHandler = new Handler();
		mContext = this;
		// Views must be bound before initData, because the task's onPostExecute sets the adapter
		// on mLocalThemeGrid.
		initView();
		initData();
	}

	private void initView() {
		mLocalThemeGrid = (GridView) findViewById(R.id.localThemeGridView);
		mEmptyTv = (TextView) findViewById(com.melrelix.live.mainline.R.id.empty_tv);
	}

	private void initData() {
		LoadThemeTask task = new LoadThemeTask();
		// The pool is created once and reused if initData runs again.
		if (executors == null) {
			executors = Executors.newCachedThreadPool();
		}
		task.executeOnExecutor(executors);
	}

	class ViewHolder {
		public TextView title;
		public AsyncImageView themePreview;
		public Button themeApply;
		public RelativeLayout layout;
		public TextView tv_line;

		/**
		 * Sets padding in pixels by column: position 0 gets 16 on the left, 4 gets 8 on both
		 * sides, 5 gets 16 on the right.
		 */
		public void update(int position) {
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

	/**
	 * Runs from onPostExecute on the UI thread; the post only defers the visibility swap to the
	 * next message.
	 */
	private void checkNoData() {
		if (mThemeList.size() == 0) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mLocalThemeGrid.setVisibility(View.GONE);
					mEmptyTv.setVisibility(View.VISIBLE);

				}
			});

		}
	}

	/**
	 * doInBackground only fetches; the shared list and the grid are touched in onPostExecute,
	 * which runs on the UI thread.
	 */
	private class LoadThemeTask extends AsyncTask<Object, Object, Object> {

		List<OLTheme> mThemeListtemp = new ArrayList<OLTheme>();

		@Override
		protected Object doInBackground(Object... arg0) {
			mThemeListtemp = OLResourceManager.getInstance(
					LqtThemePickerActivity.this).getBuiltInThemes(
					LqtThemePickerActivity.this);

			return null;
		}

		@Override
		protected void onPostExecute(Object arg0) {
			mThemeList.clear();
			mThemeList.addAll(mThemeListtemp);
			// Drops the task's reference once the themes are copied into mThemeList.
			mThemeListtemp = null;
			mThemeAdapter = new ThemeAdapter(mContext);
			mLocalThemeGrid.setAdapter(mThemeAdapter);
			checkNoData();
		}

	}

	private class ThemeAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean flag = false;

		public ThemeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (mThemeList != null) {
				return mThemeList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return mThemeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			long start = System.currentTimeMillis();
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lqt_theme_local_item,
						null);
				holder = new ViewHolder();
				holder.layout = (RelativeLayout) convertView
						.findViewById(com.melrelix.live.R.id.real_item_grid);
				holder.title = (TextView) convertView
						.findViewById(com.melrelix.live.R.id.theme_title);
				holder.themePreview = (AsyncImageView) convertView
						.findViewById(com.melrelix.live.R.id.theme_privew);
				holder.themeApply = (Button) convertView
						.findViewById(com.melrelix.live.R.id.theme_apply);
				holder.tv_line = (TextView) convertView
						.findViewById(com.melrelix.live.R.id.tv_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// i is the size of the last row. With 7 themes, 7 % 3 = 1: position 6 gives 6+1+1 = 8
			// > 7 and hides the line, while position 5 gives 7 and keeps it. With 6 themes, i
			// becomes 3, so positions 3, 4 and 5 hide it.
			int i = mThemeList.size() % screenFitKey;
			if (i == 0)
				i = screenFitKey;
			// items in the last row have no divider line
			if (position + 1 + i > mThemeList.size()) {
				holder.tv_line.setVisibility(View.GONE);
			} else {
				holder.tv_line.setVisibility(View.VISIBLE);
			}
			final OLTheme theme = mThemeList.get(position);
			if (theme != null) {
				// The shown title is the file name with every "lqtheme" removed.
				holder.title.setText(theme.fileName.replace("lqtheme", ""));
				try {
					Log.i("LqtThemePickerActivity", "theme.fileName = "
							+ theme.fileName + "==>position = " + position);
					// The preview is the asset themepreview/<fileName>.jpg; a missing asset only
					// logs the IOException.
					InputStream is = getAssets().open(
							"themepreview" + File.separator + theme.fileName
									+ ".jpg");
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					holder.themePreview.setImageBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			holder.themeApply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LqThemeParser themeParser = LauncherAppState.getInstance().getLqThemeParser();
					themeParser.getThemeType(theme.themeZipFilePath);
					// Resolves the file to apply from the theme's zip path; the same order is used
					// by ApplyReceiver.
					String applyPath = themeParser.getApplyThemeFilePath(LqtThemePickerActivity.this, theme.themeZipFilePath);
					// Any exception in these steps is logged, and the activity stays open without
					// setting a result.
					try {
						LqService.getInstance().notifyLqThemeChanged(applyPath);
						LqService.getInstance().applyWallpaper(true);
						OLNQSDKLiveAdapter.setCurrentThemeID(LqtThemePickerActivity.this, theme.resId);
						theme.themeType = 3;
						OLResourceManager.getInstance().applyTheme(theme);
						LqtThemePickerActivity.this.setResult(Activity.RESULT_OK);
						finish();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
			holder.themePreview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			long end = System.currentTimeMillis() - start;
			// Padding is set on every bind because a recycled view may come from another column.
			holder.update(position);
			return convertView;
		}

	}

}
