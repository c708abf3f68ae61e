/*
 * Shows the fonts already downloaded to the device in a grid, with a built-in default entry first,
 * and lets the user preview or apply each one. onCreateView registers with the EventBus and starts
 * LoadFontTask. That task builds a temporary list in the background from the local font table,
 * keeping only rows the download controller reports as downloaded and whose font file exists, then
 * copies it into mFontList in onPostExecute and sets a new FontAdapter. Tapping a row's name opens
 * a preview activity; when it returns OK with a font, that entry is removed and a refresh event is
 * posted. A DownloadFontSucceedEvent reloads the list, and onDestroy unregisters from the bus.
 */
package com.melrelix.livesdk.modules.font;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadController;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadPreviewActivity;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadingFragment;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.ui.base.BaseFragment;
import com.melrelix.livesdk.modules.font.table.FontLocalTable;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ViewUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FontDownloadFragment extends BaseFragment {
	private TextView mEmptyTv;
	private GridView mLocalFontGrid;
	/**
	 * Backing list that FontAdapter reads directly; it is only changed in onPostExecute and in the
	 * runnable posted from onActivityResult, never by the background task.
	 */
	private List<NqFont> mFontList = new ArrayList<NqFont>();
	private FontAdapter mFontAdapter;
    /**
     * Resolved by name once in onCreateView; mFontNameID and mFontApplyID also serve as tag keys,
     * which is how the shared onClick tells a preview tap from an apply tap.
     */
    private int mFontNameID;
    private int mFontApplyID;
    private int mLayoutID;
    private Handler mHandler = new Handler();
    /**
     * Created on the first loadData call and reused for later reloads, so every download event's
     * reload shares one cached thread pool.
     */
    private ExecutorService executors;
    private FontManager mFontManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NqLog.info("DownloadFragmentFont: onCreateView........................");
		View view = inflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_font_local"),
				container, false);

		mLocalFontGrid = (GridView) ViewUtils.findViewById(view, ResourceUtils
				.getId(mContext, "localFontGridView"));
		mEmptyTv = (TextView) ViewUtils.findViewById(view, ResourceUtils
				.getId(mContext, "empty_tv"));

		mFontNameID = ResourceUtils.getId(mContext, "font_privew");
		mFontApplyID = ResourceUtils.getId(mContext, "font_apply");
		mLayoutID = ResourceUtils.getId(mContext, "real_item_grid");

		// Paired with unregister in onDestroy; onEvent is delivered only while registered.
		EventBus.getDefault().register(this);
		
		mFontManager = FontManager.getInstance(mContext);
		loadData();

		return view;
	}

	private void loadData() {
		// A new task each time, because an AsyncTask instance can be executed only once.
		LoadFontTask task = new LoadFontTask();
		if (executors == null) {
			executors = Executors.newCachedThreadPool();
		}
		// Running on the pool rather than the default serial executor lets loads overlap;
		// whichever onPostExecute runs last decides the list, since each replaces mFontList
		// entirely.
		task.executeOnExecutor(executors);
	}

    private class LoadFontTask extends AsyncTask<Object, Object, Object> {
    	/**
    	 * Filled off the UI thread and handed to mFontList only in onPostExecute, so the adapter
    	 * never sees a half-built list.
    	 */
    	List<NqFont> mFontListTemp = new ArrayList<NqFont>();
        @Override
        protected Object doInBackground(Object... objects) {
            Cursor cursor = null;
			// add a default font.
           NqFont ft = new NqFont();
           ft.setStrId("defaultId");
           ft.setStrName(FontManager.DEFAULT_FONT_NAME);
           ft.setThumbnailLocalPath("");
           mFontListTemp.add(ft);
            try {
                cursor = mContext.getContentResolver().query(FontLocalTable.LOCAL_FONT_URI, null, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                	// nullToEmpty keeps a missing fontId from reaching isDownloaded as null.
                	String resId = StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndex("fontId")));
                	if (DownloadController.getInstance(mContext).isDownloaded(resId)) {
                		NqFont font = mFontManager.cursorToFont(cursor);
                		if (font != null) {
                			// 判断字体存在吗？
                			File file = new File(font.getStrFontPath());
                			// Rows whose file is gone from storage are skipped even if the
                			// download record still exists.
                			if (file != null && file.exists()) {
                			    mFontListTemp.add(font);
                			}
                		}
                	}
                }
                NqLog.info("LoadFontTask: mFontList.size=" + mFontListTemp.size());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
			mFontList.clear();
			mFontList.addAll(mFontListTemp);
			mFontListTemp = null;

			// A fresh adapter is set on every load; it holds no copy of the data and reads
			// mFontList on each call.
			mFontAdapter = new FontAdapter(mContext);
			mLocalFontGrid.setAdapter(mFontAdapter);
			checkNoData();
        }
    }

	private void checkNoData() {
		if (mFontList.size() == 0) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mLocalFontGrid.setVisibility(View.GONE);
					mEmptyTv.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private class FontAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FontAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mFontList != null ? mFontList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mFontList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, so every tag and listener below is reset for
			// each position.
			if (convertView == null) {
				convertView = inflater.inflate(ResourceUtils.getLayoutId(mContext,
						"nq_font_local_item"), null);
			}
			TextView fontName = (TextView) ViewUtils.findViewById(convertView,
					mFontNameID);
			Button fontApply = (Button) ViewUtils.findViewById(convertView,
                    mFontApplyID);
            View layout = ViewUtils.findViewById(convertView, mLayoutID);
			NqFont font = mFontList.get(position);
			if (font != null) {
				fontName.setText(font.getStrName());

				mFontManager.setTypeface(font, fontName, true);
			}

            // The font travels in the button's tag under mFontApplyID, so the fragment's single
            // onClick can find it without a per-row listener.
            fontApply.setTag(mFontApplyID, font);
			fontApply.setOnClickListener(FontDownloadFragment.this);

			// the default font at position 0 has no preview
			if (position != 0) {
                fontName.setTag(mFontNameID, font);
                fontName.setOnClickListener(FontDownloadFragment.this);
            } else {
                // Cleared so that a recycled row that once held a preview font does not open a
                // preview for the default entry.
                fontName.setTag(mFontNameID, null);
            }
			update(layout, position);
			return convertView;
		}

		private void update(View layout, int position) {
			// Only the first column of every three (positions 0, 3, 6, ...) gets a right padding
			// of 8 pixels.
			switch (position % 3) {
			case 0:
				layout.setPadding(0, 0, 8, 0);
				break;
			}
		}
	}

    @Override
    public void onClick(View v) {
        // The name tag is checked first; the apply button never carries that key, so its tap falls
        // through to the mFontApplyID branch, and a view with neither tag does nothing.
        Object obj = v.getTag(mFontNameID);
        if (obj != null) {
            Intent intent = new Intent(mContext, DownloadPreviewActivity.class);
            intent.setAction("preview_font");
            intent.putExtra("preview_object", (NqFont) obj);
            // The request code 104 must match the check in onActivityResult.
            startActivityForResult(intent, 104);
        } else {
            obj = v.getTag(mFontApplyID);
			if (obj != null) {
				mFontManager.applyFont((NqFont) obj);
				StatManager.getInstance().onAction(0, "4020", "", 0, "");
            }
        }
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		NqLog.info("DownloadFragmentFont:onHiddenChanged is coming....hidden="
				+ hidden);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 104 && resultCode == android.app.Activity.RESULT_OK) {
            // The preview activity hands the font back under the same extra key that was used to
            // send it.
            final NqFont font = (NqFont) data.getSerializableExtra("preview_object");
            if (font != null) {
            	mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Fonts are matched by id ignoring case, and only the first match is
						// removed.
						for (int i = 0; i < mFontList.size(); i++) {
							if (mFontList.get(i).getStrId().equalsIgnoreCase(font.getStrId())) {
								mFontList.remove(i);
								mFontAdapter.notifyDataSetChanged();
								break;
							}
						}
						checkNoData();
						EventBus.getDefault().post(new DownloadingFragment.RefreshEvent(null));
					}
				});
            }
        }
    }

    /**
     * The EventBus finds this handler by its name and parameter type; it reloads the whole list
     * instead of inserting the new font.
     */
    public void onEvent(DownloadFontSucceedEvent event) {
        NqLog.info("DownloadFragmentFont received theme download succeed event..");
        loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Event that carries only a tag; each post of it makes a registered fragment reload.
     */
    public static class DownloadFontSucceedEvent extends TagHolder {
        public DownloadFontSucceedEvent(Object tag) {
            setTag(tag);
        }
    }
}
