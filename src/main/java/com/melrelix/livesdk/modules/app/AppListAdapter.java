/*
 * Binds a list of App items to rows showing name, icon, size and rating, and attaches a download
 * button controller per app. Controllers are cached by app id, so a recycled row re-attaches its
 * button to the existing controller instead of creating another. Each bind and each row tap
 * reports a StatManager action whose code depends on whether mFrom equals "AppSearch". Taps open
 * either the detail screen or GpJumpHelper according to the app's click action type.
 */
package com.melrelix.livesdk.modules.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.downloadbtn.ListButton;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.GpJumpHelper;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.melrelix.livesdk.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

	private List<App> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Keyed by app id. This class never removes entries and setList keeps them, so a controller
	 * outlives list replacements for the same id.
	 */
	private HashMap<String, AppDownloadController> mControlllerMap = new HashMap<String, AppDownloadController>();
	private String mFrom;
	private int defaultAppLoadId;

	public AppListAdapter(Context context, List<App> list, String from) {
		mContext = context;
		mList = list;
		mFrom = from;
		mInflater = LayoutInflater.from(mContext);
		defaultAppLoadId = ResourceUtils.getDrawableId(mContext, "nq_app_load_default");
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_app_list_item"), null);
		}

		TextView mName = (TextView) ViewUtils.findViewByName(view, "tv_name");
		AsyncImageView mIcon = (AsyncImageView) ViewUtils.findViewByName(view, "iv_icon");
		TextView mSize = (TextView) ViewUtils.findViewByName(view, "tv_size");
		RatingBar mRating = (RatingBar) ViewUtils.findViewByName(view, "rb_rate");
		ListButton mDownload = (ListButton) ViewUtils.findViewByName(view, "app_download");
		View mAppLayout = ViewUtils.findView (view, "app_layout");

		App item = mList.get(position);

		mName.setText(item.getStrName());
		mIcon.loadImage(item.getStrIconUrl(), null, defaultAppLoadId);

		String apkSize = StringUtils.formatSize(item.getLongSize());
		// A non-empty formatted size S is shown as "(S)"; otherwise the text is cleared so a
		// recycled row drops its old size.
		if (!TextUtils.isEmpty(apkSize)) {
			mSize.setText("(" + apkSize + ")");
		}else
		{
			mSize.setText("");
		}
		mRating.setRating(item.getFloatRate());

		view.setTag(item.getStrId());

		mAppLayout.setOnClickListener(new clickListener(item));

		// mFrom must be non-null here; it is also appended to the package name in the reported
		// value, for example "pkg_AppSearch".
		if(mFrom.equals("AppSearch"))
		StatManager.getInstance().onAction(1, "4805", item.getResIdAndTid(), 0, item.getStrPackageName()+"_"+mFrom);
		else
		StatManager.getInstance().onAction(1, "3906", item.getResIdAndTid(), 0, item.getStrPackageName()+"_"+mFrom);

		// The first bind for an id creates and initializes a controller with its own Handler, and
		// later binds only move that controller to the current row's button.
		AppDownloadController controller = mControlllerMap.get(item.getStrId());
		if (controller == null) {
			controller = new AppDownloadController(mContext, new Handler());
			controller.init(item, mDownload, mFrom);
			mControlllerMap.put(item.getStrId(), controller);
		} else {
			controller.attachView(mDownload);
		}

		return view;
	}

	/**
	 * Replaces the list reference without copying and redraws, leaving the controller map as it
	 * is.
	 */
	public void setList(List<App> list){
		mList = list;
		this.notifyDataSetChanged();
	}

	public List<App> getAppList(){
		return mList;
	}

	public HashMap<String, AppDownloadController> getControllMap(){
		return mControlllerMap;
	}

	private class clickListener implements View.OnClickListener {

		private App app = null;

		public clickListener (App app) {
			this.app = app;
		}

		@Override
		public void onClick(View v) {
			if(mFrom.equals("AppSearch"))
			StatManager.getInstance().onAction(1, "4807", app.getResIdAndTid(), 1, app.getStrPackageName()+"_"+mFrom);
			else
			StatManager.getInstance().onAction(1, "3923", app.getResIdAndTid(), 1, app.getStrPackageName()+"_"+mFrom);

			// Type 0 opens AppDetailActivity and types 1 and 3 go through GpJumpHelper, while
			// other values only record the click.
			switch (app.getIntClickActionType()) {
			case 0:
				Intent intent = new Intent(mContext, AppDetailActivity.class);
				intent.putExtra("app", app);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				break;
			case 1:
			case 3:
				GpJumpHelper.startGpDetail (mContext, app.getStrId(), app.getStrAppUrl(), app.getStrPackageName());
				break;
			default:
				break;
			}
		}

	}

}
