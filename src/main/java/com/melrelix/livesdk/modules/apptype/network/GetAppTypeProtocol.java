package com.melrelix.livesdk.modules.apptype.network;

import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.apptype.AppTypeManager;
import com.nq.interfaces.launcher.TAppTypeInfo;
import com.nq.interfaces.launcher.TAppTypeInfoQuery;
import com.nq.interfaces.launcher.TAppTypeInfoQueryResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's classification of the given packages; AppTypeManager gets the answer and the tag.
 */
public class GetAppTypeProtocol extends PrimaryDomainThriftBase {

	private final List<String> mPackageNames;

	public GetAppTypeProtocol(List<String> packageNames, Object tag) {
		setTag(tag);
		mPackageNames = packageNames;
	}

	@Override
	protected int getProtocolId() {
		return 42;
	}

	@Override
	protected void onError() {
		// AppTypeManager turns null into onErr on the listener carried in the tag.
		AppTypeManager.onAppTypes(null, getTag());
	}

	@Override
	protected void process() {
		try {
			TAppTypeInfoQuery query = new TAppTypeInfoQuery();
			query.packageNames = mPackageNames;
			TAppTypeInfoQueryResult result = LauncherServiceFactory.getClient(getThriftProtocol()).getAppTypeInfo(getUserInfo(), query);
			Map<String, Integer> types = new HashMap<String, Integer>();
			// A missing list is an empty answer, not an error. Every asked package is then simply
			// absent.
			if (result.appTypeInfos != null) {
				for (TAppTypeInfo info : result.appTypeInfos) {
					// If a package is listed twice, the later code replaces the earlier one.
					types.put(info.packageName, info.code);
				}
			}
			AppTypeManager.onAppTypes(types, getTag());
		} catch (Exception e) {
			e.printStackTrace();
			onError();
		}
	}
}
