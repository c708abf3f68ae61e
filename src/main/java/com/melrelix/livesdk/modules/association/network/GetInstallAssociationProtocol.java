package com.melrelix.livesdk.modules.association.network;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.association.AssociationManager;
import com.nq.interfaces.launcher.TAppResource;

import java.util.List;

/**
 * The app the store relates to an installed package; the listener (the tag) hears the first one.
 */
public class GetInstallAssociationProtocol extends PrimaryDomainThriftBase {

	private final String mPackageName;

	/**
	 * The tag must be an AssocationListener, because both callbacks cast it.
	 */
	public GetInstallAssociationProtocol(String packageName, Object tag) {
		setTag(tag);
		mPackageName = packageName;
	}

	@Override
	protected int getProtocolId() {
		return 41;
	}

	@Override
	protected void onError() {
		((AssociationManager.AssocationListener) getTag()).onErr();
	}

	@Override
	protected void process() {
		try {
			List<TAppResource> list = LauncherServiceFactory.getClient(getThriftProtocol())
					.getInstallAssociationAppList(getUserInfo(), mPackageName);
			// A null list and an empty list both count as success, with app null.
			App app = list == null || list.isEmpty() ? null : new App(list.get(0), AppContext.getContext());
			((AssociationManager.AssocationListener) getTag()).onGetAssociaSucc(mPackageName, app);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown by the listener's own success callback also lands here, and the
			// listener then gets onErr.
			onError();
		}
	}
}
