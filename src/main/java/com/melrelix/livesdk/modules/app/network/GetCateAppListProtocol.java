package com.melrelix.livesdk.modules.app.network;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.app.App;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TClassFolderAppListReq;
import com.nq.interfaces.launcher.TClassFolderAppListResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of a category's apps (the server's class-folder list of that app type).
 */
public class GetCateAppListProtocol extends PrimaryDomainThriftBase {
	private static final Logger NqLog = LoggerFactory.getLogger("App");

	private final int mCate;
	private final int mOffset;
	private final int mLength;
	private final String mPageAidParams;

	public GetCateAppListProtocol(int cate, int offset, int length, String pageAidParams, Object tag) {
		setTag(tag);
		mCate = cate;
		mOffset = offset;
		mLength = length;
		mPageAidParams = pageAidParams;
	}

	public static class GetCateAppListSuccEvent extends TagHolder {
		public final int cate;
		public final int offset;
		public final List<App> apps;
		public final String pageAidParams;

		public GetCateAppListSuccEvent(int cate, int offset, List<App> apps, String pageAidParams, Object tag) {
			setTag(tag);
			this.cate = cate;
			this.offset = offset;
			this.apps = apps;
			this.pageAidParams = pageAidParams;
		}
	}

	public static class GetCateAppListFailEvent extends TagHolder {
		public GetCateAppListFailEvent(Object tag) {
			setTag(tag);
		}
	}

	@Override
	protected int getProtocolId() {
		return 66;
	}

	@Override
	protected void process() {
		try {
			TClassFolderAppListReq req = new TClassFolderAppListReq();
			// Only one app type is asked for; the response maps each type id to its apps.
			req.lqAppTypeIds = Collections.singletonList(mCate);
			req.offset = mOffset;
			req.length = mLength;
			req.pageAidParams = mPageAidParams;
			TClassFolderAppListResp resp = LauncherServiceFactory.getClient(getThriftProtocol())
					.getClassFolderAppList(getUserInfo(), req);
			List<App> apps = new ArrayList<App>();
			// A missing map or a missing entry for this type still posts success, with an empty
			// list.
			List<TAppResource> list = resp.classFolderAppList == null ? null : resp.classFolderAppList.get(mCate);
			if (list != null) {
				for (TAppResource res : list) {
					apps.add(new App(res, AppContext.getContext()));
				}
			}
			// The response's pageAidParams, not the request's, is passed on for the next page.
			EventBus.getInstance().post(new GetCateAppListSuccEvent(mCate, mOffset, apps, resp.pageAidParams, getTag()));
		} catch (Exception e) {
			NqLog.error(e);
			// Posts the fail event carrying the caller's tag.
			onError();
		}
	}

	@Override
	protected void onError() {
		EventBus.getInstance().post(new GetCateAppListFailEvent(getTag()));
	}
}
