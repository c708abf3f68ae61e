/*
 * Shows a paged grid of themes, three to a row, on top of BaseListFragment. getDataList installs
 * the adapter and asks PointsManager for offset 0. Each result reaches BasicThemeListListener,
 * which returns to the UI thread, groups the themes into rows with getList and sets loadedFlags.
 * onLoadMoreData asks for the next page from the row count. Each cell shows a preview and a points
 * label, and tapping it opens ThemeDetailActivity.
 */
package com.melrelix.livesdk.modules.points;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseListFragment;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeDetailActivity;
import com.melrelix.livesdk.modules.theme.ThemeListStoreListener;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PointThemeFragment extends BaseListFragment{
	private static final Logger NqLog = LoggerFactory
			.getLogger("Points");
	private ThemeListAdaper mThemeAdapter;
	@Override
	protected void getDataList() {
		// Every call installs a fresh, empty adapter and then requests the first page.
		mThemeAdapter = new ThemeListAdaper();
		mAdapter = mThemeAdapter;
		mListView.setAdapter(mAdapter);
		getThemeList(0, 0);
	}
	
	@Override
	protected void onPulltoRefresh() {
		// do nothing 
	}

	@Override
	protected void onLoadMoreData() {
		isScrolling = true;
		// The offset counts themes, three a row; only a full page of 30 asks for more.
		int offset = mThemeAdapter.getThemeList().size() * 3;
		// For example, with 10 rows loaded the request starts at theme 30.
		getThemeList(0, offset);
	}
	
	@Override
	protected void setScrollState(int scrollState) {
		
	}
	
	private void getThemeList(int column, int offset){
		// column is only logged; PointsManager receives just the offset.
		NqLog.info("getThemeListFromCache: column=" + column + " offset="
				+ offset);
		PointsManager.getInstance(getActivity()).getThemeList(offset, new BasicThemeListListener());
	}
	private void updateThemeList(int offset,List<Theme> themes){
		NqLog.info("updateThemeList themes.size=" + themes.size());
		if(themes!=null && themes.size()!=0){
			// Offset 0 replaces the rows; later pages are grouped and appended after them.
			if (offset == 0) {
				mThemeAdapter.getThemeList().clear();
			}
			mThemeAdapter.getThemeList().addAll(getList(themes));
			mThemeAdapter.notifyDataSetChanged();
		}
	}
	
	// Groups the themes into rows of three; the last row may be partly empty
	private List<Theme[]> getList(List<Theme> list){
		List<Theme[]> result = new ArrayList<Theme[]>();
		if(list!=null && list.size()!=0){
			Theme[] theme = null;
			for(int i = 0; i < list.size(); i++){
				// For example, 7 themes give rows [0,1,2], [3,4,5] and [6,null,null]. Full rows
				// are added inside the loop at i % 3 == 2, and the partial last row by the check
				// after the loop.
				if(i % 3 == 0){
					theme = new Theme[3];
				}
				theme[i % 3] = list.get(i);
				if(i % 3 == 2){
					result.add(theme);
				}
			}
			if(list.size() % 3 != 0){
				result.add(theme);
			}
		}
		return result;
	}
	
	private class ThemeListAdaper extends BaseAdapter{
		private LayoutInflater mInflater = LayoutInflater.from(mContext);
		private List<Theme[]> mThemeArrList = new ArrayList<Theme[]>();
		
		public ThemeListAdaper(){
			
		}
		
		public List<Theme[]> getThemeList(){
			return mThemeArrList;
		}
		
		@Override
		public int getCount() {
			return mThemeArrList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_theme_list_item3"), null);
			}
			// Cells are looked up by name on every bind. The row layout must hold three cells
			// named nq_theme_list_item0 to nq_theme_list_item2, each with iv_preview and
			// tv_points.
			LinearLayout[] rl = new LinearLayout[3];
			AsyncImageView[] ivPreview = new AsyncImageView[3];
			TextView[] tvPoint = new TextView[3];
			for(int i = 0; i < 3 ; i++){
				rl[i] = (LinearLayout) ViewUtils.findViewByName(convertView, "nq_theme_list_item" + i);
				ivPreview[i] = (AsyncImageView) ViewUtils.findViewByName(rl[i], "iv_preview");
				tvPoint[i]  = (TextView) ViewUtils.findViewByName(rl[i], "tv_points");
			}
			
			final Theme[] themes = mThemeArrList.get(position);
			for(int i = 0; i < 3; i++){
				// Empty slots are INVISIBLE rather than GONE, so they keep their space and a short
				// last row stays aligned with full rows.
				if(themes[i] != null){
					rl[i].setVisibility(View.VISIBLE);
					ivPreview[i].setTag(themes[i].getStrId());
					String strUrl = themes[i].getStrIconUrl();
					ivPreview[i].loadImage(strUrl, null, mDefaultDetailLoadId);
					// index is copied to a final local, so each click opens the theme in its own
					// cell.
					final int index = i;
					ivPreview[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext,ThemeDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("theme", themes[index]);
							mContext.startActivity(intent);
						}
					});
					
					int flag = themes[i].getPointsflag();
					tvPoint[i].setVisibility(View.VISIBLE);
					// A points flag of 1 shows the already-consumed text; any other value shows
					// the theme's cost in points.
					if(flag == 1){
						tvPoint[i].setText(ResourceUtils.getString(mContext, "nq_already_consume"));
					}else {
						tvPoint[i].setText(ResourceUtils.getString(mContext, "nq_theme_points", String.valueOf(themes[i].getConsumePoints())));
					}
				}else {
					rl[i].setVisibility(View.INVISIBLE);
				}
			}
			
			return convertView;
		}
	}
	
	private class BasicThemeListListener implements ThemeListStoreListener{
		@Override
		public void onErr() {
			onListenerErr();
		}

		@Override
		public void onGetThemeListSucc(final int column, final int offset, final List<Theme> themes) {
			Activity activity = getActivity();
			// The fragment may be detached by the time results arrive; the result is then dropped.
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(themes!=null){
						hideListLoading(0,false);
						updateThemeList(offset,themes);
						// Same rule as the app list: a page of 30 or more keeps paging only while
						// loadedFlags is still false. A page of 12 ends paging, and once set it
						// stays set.
						if(themes.size() >= 30 && !loadedFlags){
							loadedFlags = false;
						}else {
							loadedFlags = true;
						}
					}else {
						// A null list reports type 1 to the base class's hideListLoading.
						hideListLoading(1,true);
					}
				}
			});
		}

		@Override
		public void onNoNetwork() {
			onListenerNoNetWork();
		}
	}
}
