package com.melrelix.livesdk.modules.points;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.modules.points.network.GetConsumeListProtocol;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewField;
import com.nq.interfaces.launcher.TWidgetResource;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user spent points on lately, by name, from the server.
 */
public class ConsumeListActivity extends BaseActvity {

	@ViewField(resourceName = "consume_list")
	private ListView mList;

	@ViewField(resourceName = "tv_point_tip")
	private TextView mTip;

	@Override
	public String getContentViewLayoutName() {
		return "nq_consume_list_activity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance().register(this);
		ThreadPool.getInstance().submit(new GetConsumeListProtocol(this));
	}

	@Override
	protected void onDestroy() {
		// Unregistered before destroying, so a late answer no longer reaches this activity.
		EventBus.getInstance().unregister(this);
		super.onDestroy();
	}

	public void onEvent(final GetConsumeListProtocol.ConsumeListEvent event) {
		// Every request answers on the shared bus. Only the answer tagged with this activity
		// belongs here.
		if (event.getTag() != this) {
			return;
		}
		final List<String> names = new ArrayList<String>();
		if (event.list != null) {
			for (TWidgetResource res : event.list) {
				// A resource has an app, a theme or a wallpaper part. When none is set, its
				// resource id is shown instead of a name.
				names.add(res.appResource != null ? res.appResource.name : res.themeResource != null ? res.themeResource.name
						: res.wallpaperResource != null ? res.wallpaperResource.name : res.resourceId);
			}
		}
		// The event may arrive on the protocol's background thread, and views may only change on
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mList.setAdapter(new ArrayAdapter<String>(ConsumeListActivity.this, android.R.layout.simple_list_item_1, names));
				// A null list means the request failed. An empty one means nothing was spent.
				mTip.setText(ResourceUtils.getString(mContext, event.list == null ? "nq_connection_failed"
						: names.isEmpty() ? "nq_consume_history_empty" : "nq_consume_history"));
			}
		});
	}
}
