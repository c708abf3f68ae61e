/*
 * Shows downloaded apps in an expandable list with two groups: index 0 holds apps that are not
 * installed but whose package file still exists, and index 1 holds installed apps whose id is not
 * in the preference id array. LoadTask queries the local app table on a cached thread pool and
 * sorts rows into temporary lists. Its onPostExecute then swaps them into the shared group lists
 * and binds or refreshes MyListAdapter. Row controls route through the fragment's onClick, using
 * keyed view tags to install, open, show details or remove entries. EventBus events for installed
 * packages and finished downloads move items between groups or reload, and onDestroy undoes the
 * registration made in onCreateView.
 */
package com.melrelix.livesdk.modules.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrelix.livesdk.commons.mydownloadmanager.DownloadController;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadPreferences;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadingFragment;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseFragment;
import com.melrelix.livesdk.modules.app.table.AppLocalTable;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.PackageUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.melrelix.livesdk.utils.ViewUtils;
import com.melrelix.livesdk.commons.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 已下应用
 * 
 */
public class AppDownloadFragment extends BaseFragment {

	private ExpandableListView mList;
	/**
	 * Backing list for group 0; the adapter reads this list itself, not a copy, so each change
	 * must be followed by notifyDataSetChanged.
	 */
	private List<App> mNotInstallGroup = new ArrayList<App>();
	/**
	 * Backing list for group 1; the adapter only reports this group while it is non-empty.
	 */
	private List<App> mInstalledGroup = new ArrayList<App>();
	/**
	 * Group titles by index, filled in findViews; index 0 must be the not-installed title to match
	 * the adapter's list choice.
	 */
	private List<String> mGroupName = new ArrayList<String>();
	private MyListAdapter mAdapter;
	private ExecutorService executors;
	private DownloadController mDownloadManager;
	private AppManager mAppManager;
	private LinearLayout ll_nodata;
	private Dialog mDialog;
	/**
	 * Bound to the looper of the thread that constructs the fragment; event callbacks post list
	 * changes through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * These resource ids are resolved by name in onCreateView and double as view tag keys, which
	 * lets onClick tell which row control was pressed.
	 */
	private int mIconID;
	private int mNameID;
	private int mRatingID;
	private int mSizeID;
	private int mCancleID;
	private int mInstallID;
	private int mLineID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NqLog.debug("DownloadFragmentApp: onCreateView........................");
		mDownloadManager = DownloadController.getInstance(mContext);
		mAppManager = AppManager.getInstance(mContext);

		// The layout is looked up by name at runtime instead of through a generated R constant.
		View downloadView = inflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_download_app_activity"), container, false);

		findViews(downloadView);
		// Resolved before loadData so they are set by the time the adapter, created in
		// LoadTask.onPostExecute, binds its first row.
		mIconID	= ResourceUtils.getId(mContext, "iv_icon");
		mNameID	= ResourceUtils.getId(mContext, "tv_name");
		mRatingID	= ResourceUtils.getId(mContext, "rb_rate");
		mSizeID	= ResourceUtils.getId(mContext, "tv_size");
		mCancleID = ResourceUtils.getId(mContext, "cancle_layout");
		mInstallID = ResourceUtils.getId(mContext, "iv_install");
		mLineID = ResourceUtils.getId(mContext, "tv_line");
		loadData();

		// Enables the onEvent callbacks below; the matching unregister is in onDestroy.
		EventBus.getInstance().register(this);

		mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				App item;
				// Group 0 maps to the not-installed list and any other group to the installed
				// list, the same choice the adapter makes in getChild.
				if(groupPosition==0)
					item=mNotInstallGroup.get(childPosition);
				else
					item=mInstalledGroup.get(childPosition);

				Intent intent = new Intent(mContext, AppDetailActivity.class);
				intent.putExtra("app", item);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				// Returning false reports the click as not consumed by this listener.
				return false;
			}
		});
		mList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consuming every group click stops taps from collapsing groups; expansion is done
				// from code in LoadTask and the package event handler.
				return true;
			}
		});

		return downloadView;
	}


	@Override
	public void onResume() {
		super.onResume();
		NqLog.debug("DownloadFragmentApp: onResume........................");
	}

	private void findViews(View view) {
		mList = (ExpandableListView) ViewUtils.findViewByName(view, "list");
		// Removes the default expand/collapse arrow from group headers.
		mList.setGroupIndicator(null);
		ll_nodata = (LinearLayout) ViewUtils.findViewByName(view, "nq_page_nodata");
		mGroupName.add(ResourceUtils.getString(mContext, "download_not_install_app"));
		mGroupName.add(ResourceUtils.getString(mContext, "download_installed_app"));
	}

	/**
	 * Picks between the list and the empty-state layout from the two group sizes. Example: 0
	 * not-installed and 3 installed apps take the middle branch, which shows the list but hides
	 * the group 0 header row. The first two branches post to mHandler, while the last changes
	 * visibility on the calling thread.
	 */
	private void checkNoData(){
		if (mNotInstallGroup.size() + mInstalledGroup.size() == 0){
			//当前列表不显示，显示无数据文件夹
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mList.setVisibility(View.GONE);
					ll_nodata.setVisibility(View.VISIBLE);
				}
			});

		}else if(mNotInstallGroup.size()==0){
			//第一个组无数据不显示
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mList.setVisibility(View.VISIBLE);
					ll_nodata.setVisibility(View.GONE);
					// This hides the first child view of the list when it is the empty
					// not-installed group header.
					View first = mList.getChildAt(0);
					// Converts the flat first visible position into a packed position so the check
					// can tell whether the top row is the header of group 0.
					long pos = mList.getExpandableListPosition(mList.getFirstVisiblePosition());
					if (first != null
							&& ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_GROUP
							&& ExpandableListView.getPackedPositionGroup(pos) == 0)
						first.setVisibility(View.GONE);
				}
			});
		}else{
			//显示列表，隐藏无数据文件夹
			mList.setVisibility(View.VISIBLE);
			ll_nodata.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call starts a new LoadTask. The cached pool is created lazily and reused, so
	 * overlapping calls can run at the same time, and the last onPostExecute to run decides the
	 * shown lists.
	 */
	private void loadData() {
		LoadTask task = new LoadTask();
		if (executors == null)
			executors = Executors.newCachedThreadPool();
		task.executeOnExecutor(executors);
	}

	/**
	 * 显示confirm取消下载应用的提示Dialog
	 */
	private void showConfirmDeleteDialog(final App app){
		LayoutInflater inflater = LayoutInflater.from(mContext);// 获取布局
		View layout = inflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_confirm_cancle_dialog"),null);// 获取自定义布局
		TextView tv_msg=(TextView)ViewUtils.findViewById(layout, ResourceUtils.getId(mContext, "text_cancel_msg"));
		// Reports action code 4006 to StatManager when the dialog is built; the cancel and ok
		// buttons report 4008 and 4007.
		StatManager.getInstance().onAction(0, "4006", null, 0, null);
		tv_msg.setText(ResourceUtils.getString(mContext, "download_cancel_local_app"));
		ViewUtils.findViewById(layout,"cancel").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatManager.getInstance().onAction(0, "4008", null, 0, null);
				mDialog.dismiss();
			}
		});

		ViewUtils.findViewById(layout,"ok").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting the package file also makes the app fail LoadTask's file-exists check,
				// so it stays out of group 0 on later reloads.
				File file = new File(app.getStrAppPath());
				if (file != null && file.exists()) {
					file.delete();
				}
				StatManager.getInstance().onAction(0, "4007", app.getResIdAndTid(), 0, app.getStrPackageName());
				mDialog.dismiss();
				// The list update is posted after dismissing the dialog, so it runs on the
				// handler's looper.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mNotInstallGroup!=null&&mNotInstallGroup.size()>0){
							boolean needrefresh=false;
							// Removes entries from group 0 whose id equals the deleted app's id,
							// and notes whether the adapter must redraw.
							for(int i=0;i<mNotInstallGroup.size();i++){
								App item=mNotInstallGroup.get(i);

								if(item.getStrId().equals(app.getStrId())){
									mNotInstallGroup.remove(i);
									needrefresh=true;
								}
							}
							checkNoData();
							if(needrefresh)
								mAdapter.notifyDataSetChanged();
						}
						checkNoData();
						// Posts a DownloadingFragment.RefreshEvent with a null argument to
						// EventBus subscribers.
						EventBus.getInstance().post(new DownloadingFragment.RefreshEvent(null));
					}
				});
			}
		});

		// Kept in a field so both button listeners can dismiss it; each call replaces the previous
		// reference.
		mDialog = new Dialog(getActivity(), ResourceUtils.getStyleId(mContext, "Translucent_NoTitle"));
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}


	@Override
	public void onClick(View v) {
		// Dispatches by which keyed tag the clicked view carries: mInstallID for the install/open
		// button, mIconID for the icon, and mCancleID for the cancel layout. getChildView also
		// stores the group index as the plain tag, which is read back here as an Integer.
		Object tag;
		App item;
		tag = v.getTag(mInstallID);
		if (tag != null) {
			item = (App) tag;
			int groudId = (Integer) v.getTag();
			// Group 0 apps are not installed, so the button installs the stored package file;
			// group 1 apps are launched instead.
			if (groudId == 0) {
				//安装
				StatManager.getInstance().onAction(1, "4026", item.getResIdAndTid(), 1, item.getStrPackageName());
				PackageUtils.installApk(mContext, item.getStrAppPath());
			} else
			{ //打开
				Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(item.getStrPackageName());
				// getLaunchIntentForPackage returns null for a package without a launcher
				// activity, and in that case nothing is started.
				if (intent != null) {
					startActivity(intent);
				}
			}
		} else {
			tag = v.getTag(mIconID);

			if (tag != null) {
				item = (App) tag;
				Intent intent = new Intent(mContext, AppDetailActivity.class);
				intent.putExtra("app", item);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

			}else {
				if ((tag = v.getTag(mCancleID)) != null) {
					item = (App) tag;
					int groudId = (Integer) v.getTag();

					if (groudId == 0) {
						showConfirmDeleteDialog(item);
					} else{
						// Appends the id to the comma-separated preference string, so stored "a,b"
						// becomes "a,b,c" for id c. LoadTask skips installed apps listed there, so
						// the entry stays hidden after reloads.
						DownloadPreferences.getInstance().setAppIds(DownloadPreferences.getInstance().getAppIds()+","+item.getStrId());
						mInstalledGroup.remove(item);
						checkNoData();
						mAdapter.notifyDataSetChanged();
						EventBus.getInstance().post(new DownloadingFragment.RefreshEvent(null));
					}
				}
			}
		}
	}

	/**
	 * EventBus callback for an installed package. It moves matching group 0 entries into group 1
	 * on the handler's looper, then refreshes and expands group 1.
	 */
	public void onEvent(PackageEventMonitor.PackageAddedEvent event) {
		final String packageName = event.getPackageName();
		NqLog.debug("DownloadFragmentApp:installed packagename: " + packageName);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mNotInstallGroup != null && mNotInstallGroup.size() > 0) {
					boolean needrefresh=false;
					for (int i = 0 ; i < mNotInstallGroup.size() ; i ++) {
						App app = mNotInstallGroup.get(i);
						// Entries are matched by package name here, not by app id as in the delete
						// path.
						if (app.getStrPackageName().equals(packageName)) {
							mNotInstallGroup.remove(i);
							mInstalledGroup.add(app);
							needrefresh=true;
						}
					}
					NqLog.debug("DownloadFragmentApp:mNotInstallGroup.size= "+mNotInstallGroup.size()+", mInstalledGroup.size="+mInstalledGroup.size());

					checkNoData();
                    if (needrefresh)
					    mAdapter.notifyDataSetChanged();

					// The adapter only exposes group 1 while the installed list is non-empty, so
					// it is expanded only then.
					if(mInstalledGroup.size()>0)
						mList.expandGroup(1);
				}
			}
		});
	}


	/**
	 * Carries an arbitrary tag; receiving it makes this fragment reload the whole list.
	 */
	public static class DownloadAppSucceedEvent extends TagHolder {
		public DownloadAppSucceedEvent(Object tag) {
			setTag(tag);
		}
	}

	/**
	 * 接收下载应用成功的事件.
	 */
	public void onEvent(DownloadAppSucceedEvent event) {
		NqLog.debug("DownloadFragmentApp received theme download succeed event..");
		// A full reload is used rather than adding one item, because the app's group depends on
		// install state and file presence, which LoadTask checks.
		loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		NqLog.debug("DownloadFragmentApp:onHiddenChanged is coming....hidden="+hidden);
	}

	/**
	 * Reads the fragment's group lists and title list directly, and shares the resource-id fields
	 * with the fragment for view lookups and tag keys.
	 */
	private class MyListAdapter extends BaseExpandableListAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public MyListAdapter(Context ctx) {
			mContext = ctx;
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getGroupCount() {
			return getGroupSize();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupPosition == 0 ? mNotInstallGroup.size() : mInstalledGroup.size();
		}

		/**
		 * Returns 1 when no app is installed and 2 otherwise. Group 0 is therefore present even
		 * when empty, and its header is hidden in getGroupView and checkNoData.
		 */
		private int getGroupSize() {
			int count = 1;
			if (mInstalledGroup.size() > 0)
				count = 2;
			return count;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroupName.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupPosition == 0 ? mNotInstallGroup.get(childPosition) : mInstalledGroup.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, so they do not follow items when the lists change.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A fresh header is inflated on each call and convertView is ignored, so a header set
			// to GONE for an empty group is never reused for another group.
			View view = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_dm_app_group_view"), null);

			TextView title = (TextView) ViewUtils.findViewById(view, ResourceUtils.getId(mContext, "title"));
			title.setText(mGroupName.get(groupPosition));
			// A group header is hidden while its list is empty.
			switch (groupPosition) {
			case 0:
				if(mNotInstallGroup.size()==0)
					view.setVisibility(View.GONE);
				break;
			case 1:
				if(mInstalledGroup.size()==0)
					view.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			return view;
		}

		private App getmInstallAppItemByPosition(int group_int, int child_int) {
			List<App> list = group_int == 0 ? mNotInstallGroup : mInstalledGroup;
			App item = list.get(child_int);
			return item;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			// convertView is reused, so every view state below is set again on each bind to avoid
			// carrying values from the previously bound app.
			View view = convertView;
			if (view == null) {
				view = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_dm_app_child_view"), null);
			}


			AsyncImageView mIcon = (AsyncImageView) ViewUtils.findViewById(view, mIconID);
			TextView mName = (TextView) ViewUtils.findViewById(view, mNameID);
			RatingBar mRating = (RatingBar) ViewUtils.findViewById(view, mRatingID);
			TextView mSize= (TextView) ViewUtils.findViewById(view,mSizeID);
			LinearLayout mCancle = (LinearLayout) ViewUtils.findViewById(view, mCancleID);
			Button mInstall =(Button)ViewUtils.findViewById(view,mInstallID);
			TextView tv_line=(TextView) ViewUtils.findViewById(view,mLineID);

			App item = getmInstallAppItemByPosition(groupPosition, childPosition);

			mName.setText(item.getStrName());
			mRating.setRating(item.getFloatRate());
			mSize.setText(StringUtils.formatSize(item.getLongSize()));
			// Reset to visible first, because a recycled row may still be GONE from being the last
			// child of a group.
			tv_line.setVisibility(View.VISIBLE);
			switch (groupPosition) {

			case 0:
				// Hides the divider on the last child; with 3 items, childPosition 2 gives 3 >= 3.
				if((childPosition+1)>=mNotInstallGroup.size())
					tv_line.setVisibility(View.GONE);
				break;
			case 1:
				if((childPosition+1)>=mInstalledGroup.size())
					tv_line.setVisibility(View.GONE);
				break;
			default:
				break;
			}



			// The plain tag holds the app id, while the keyed tag at mIconID carries the App for
			// onClick. An empty id shows the built-in logo resource instead of loading an icon.
			mIcon.setTag(item.getStrId());

			//设置logo图标
			if (TextUtils.isEmpty(item.getStrId()))
				mIcon.showImageResource(ResourceUtils.getDrawableId(mContext, "logo"));
			else
				mIcon.loadImage(item.getStrIconPath(), item.getStrIconUrl(), null, ResourceUtils.getDrawableId(mContext, "nq_icon_default"));

			// The group index in the plain tag lets onClick choose between the delete dialog for
			// group 0 and hiding the entry for group 1.
			mCancle.setTag(groupPosition);
			mCancle.setTag(mCancleID, item);
			mCancle.setOnClickListener(AppDownloadFragment.this);

			mIcon.setTag(mIconID, item);
			mIcon.setOnClickListener(AppDownloadFragment.this);

			// The label follows the group: open for installed apps and install otherwise, matching
			// onClick's two branches.
			if(groupPosition==1)
				mInstall.setText(ResourceUtils.getString(mContext, "download_open"));
			else
				mInstall.setText(ResourceUtils.getString(mContext, "download_install"));
			mInstall.setTag(mInstallID, item);
			mInstall.setTag(groupPosition);
			mInstall.setOnClickListener(AppDownloadFragment.this);
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	//设置成员变量，保存数据
	private class LoadTask extends AsyncTask<Object, Object, Object> {

		/**
		 * Filled on the worker thread and handed to the shared lists only in onPostExecute, so the
		 * adapter never reads a half-built list.
		 */
		List<App> mNotInstallGrouptemp = new ArrayList<App>();
		List<App> mInstalledGrouptemp = new ArrayList<App>();

		@Override
		protected Object doInBackground(Object... params) {

			Cursor c = null;
			try {
				// Rows come newest first, ordered by _id descending, and keep that order within
				// each group.
				c = mContext.getContentResolver().query(AppLocalTable.LOCAL_APP_URI, null, null, null, "_id DESC");

				while (c != null && c.moveToNext()) {
					// A null appId becomes an empty string before the download controller is
					// queried.
					String resId = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("appId")));

					// Only rows that the download controller reports as downloaded are considered.
					if (mDownloadManager.isDownloaded(resId)) {
						App item = mAppManager.cursorToApp(c);

						if (item != null) {
							//如果已经安装的话，加入到已安装的列表中
							if (PackageUtils.isInstalled(mContext, item.getStrPackageName())) {
								// Installed apps whose id appears in the preference id array,
								// which onClick appends to for group 1, are left out.
								String[] s=DownloadPreferences.getInstance().getAppIdArray();
								boolean flag=false;

								for(int i=0;i<s.length;i++){
									if(item.getStrId().equals(s[i]))
									{
										flag = true;
									}
								}
								if(!flag)
									mInstalledGrouptemp.add(item);

								//如果没安装，加入到未安装列表中
							} else {
								// Apps that are not installed are listed only while their package
								// file still exists on disk.
								File file = new File(item.getStrAppPath());
								if (file != null && file.exists()) {
									mNotInstallGrouptemp.add(item);
								}
							}
						}
					}

				}
			}finally {
				// The finally block closes the cursor even when the query or a row conversion
				// throws.
				if (c != null)
					c.close();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			NqLog.debug("onPostExecute mNotInstallGroup="+mNotInstallGroup.size()+" mInstallGroup="+mInstalledGroup.size());
			//listView先清空，再插入新数据
			mNotInstallGroup.clear();
			mInstalledGroup.clear();

			mNotInstallGroup.addAll(mNotInstallGrouptemp);
			mInstalledGroup.addAll(mInstalledGrouptemp);

			// The temp lists are released after copying; an AsyncTask instance can only be
			// executed once.
			mInstalledGrouptemp=null;
			mNotInstallGrouptemp=null;

			// The first load creates and binds the adapter, and later loads only notify it.
			if (mAdapter == null) {
				mAdapter = new MyListAdapter(mContext);
				mList.setAdapter(mAdapter);
			} else
			{
				mAdapter.notifyDataSetChanged();
			}


			// Groups are expanded from code because onGroupClick consumes taps on headers.
			if (mNotInstallGroup.size() > 0)
				mList.expandGroup(0);

			if(mInstalledGroup.size()>0)
				mList.expandGroup(1);

			checkNoData();
		}

	}

	@Override
	public void onDestroy() {
		// Stops EventBus from delivering package and download events to the destroyed fragment.
		EventBus.getInstance().unregister(this);
		super.onDestroy();
	}

}
