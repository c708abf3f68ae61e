package com.melrelix.livesdk.modules.categoryfolder.network;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.categoryfolder.GetRecommendAppTag;
import com.melrelix.livesdk.modules.categoryfolder.model.RecommendApp;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TClassFolderAppListReq;
import com.nq.interfaces.launcher.TClassFolderAppListResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The category folders' recommended apps: a page of size apps of each asked category (the
 * server's class-folder lists), in the order asked, to the tag's listener. Asking again for the
 * same categories gives the next page; reset, or a page that ends every list, starts over.
 */
public class GetRecommendAppsProtocol extends PrimaryDomainThriftBase {

	/**
	 * Next page offset for each list of categories, shared by all requests. Keys compare by
	 * content and order, so [1, 2] and [2, 1] page separately.
	 */
	private static final Map<List<Integer>, Integer> sNextOffset = new HashMap<List<Integer>, Integer>();

	private final GetRecommendAppTag mTag;

	public GetRecommendAppsProtocol(GetRecommendAppTag tag) {
		setTag(tag);
		mTag = tag;
	}

	@Override
	protected int getProtocolId() {
		return 44;
	}

	@Override
	protected void onError() {
		mTag.listener.onErr();
	}

	@Override
	protected void process() {
		try {
			TClassFolderAppListReq req = new TClassFolderAppListReq();
			req.lqAppTypeIds = mTag.category;
			synchronized (sNextOffset) {
				Integer next = sNextOffset.get(mTag.category);
				// Example: with size 10, after two pages that each had a full list, next is 20.
				// Reset asks for offset 0 again.
				req.offset = mTag.reset || next == null ? 0 : next;
			}
			req.length = mTag.size;
			TClassFolderAppListResp resp = LauncherServiceFactory.getClient(getThriftProtocol())
					.getClassFolderAppList(getUserInfo(), req);
			List<RecommendApp> apps = new ArrayList<RecommendApp>();
			boolean more = false;
			for (Integer category : mTag.category) {
				List<TAppResource> list = resp.classFolderAppList == null ? null : resp.classFolderAppList.get(category);
				if (list != null) {
					for (TAppResource res : list) {
						apps.add(new RecommendApp(category, new App(res, AppContext.getContext())));
					}
					// One full list is enough to page on. Example: with size 10, lists of 10 and 3
					// move the offset on by 10.
					more |= list.size() >= mTag.size;
				}
			}
			synchronized (sNextOffset) {
				// The key is copied so a later change to the caller's list cannot alter a key
				// already in the map.
				sNextOffset.put(new ArrayList<Integer>(mTag.category), more ? req.offset + mTag.size : 0);
			}
			mTag.listener.onSuccess(apps);
		} catch (Exception e) {
			e.printStackTrace();
			onError();
		}
	}
}
