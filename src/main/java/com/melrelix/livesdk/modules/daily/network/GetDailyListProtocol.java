package com.melrelix.livesdk.modules.daily.network;

import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.daily.Daily;
import com.melrelix.livesdk.modules.daily.DailyManager;
import com.nq.interfaces.launcher.TWidgetResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's daily picks; the answer goes to DailyManager with the caller's listener as tag.
 */
public class GetDailyListProtocol extends PrimaryDomainThriftBase {

	public GetDailyListProtocol(Object tag) {
		setTag(tag);
	}

	@Override
	protected int getProtocolId() {
		return 40;
	}

	@Override
	protected void onError() {
		// DailyManager keeps the old picks and sends onErr to a listener tag.
		DailyManager.onDailyList(null, getTag());
	}

	@Override
	protected void process() {
		try {
			List<Daily> dailys = new ArrayList<Daily>();
			// A null list from the server throws here and ends in onError, like any other failure.
			for (TWidgetResource res : LauncherServiceFactory.getClient(getThriftProtocol()).getDailyList(getUserInfo())) {
				dailys.add(new Daily(res));
			}
			DailyManager.onDailyList(dailys, getTag());
		} catch (Exception e) {
			e.printStackTrace();
			onError();
		}
	}
}
