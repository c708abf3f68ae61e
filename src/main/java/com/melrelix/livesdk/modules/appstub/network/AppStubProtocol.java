package com.melrelix.livesdk.modules.appstub.network;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.appstubfolder.AppStubFolderManager;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.nq.interfaces.launcher.TVirtualFolder;
import com.nq.interfaces.launcher.TVirtualFolderAppResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's app-stub folders with their apps; AppStubFolderManager gets them and the tag.
 */
public class AppStubProtocol extends PrimaryDomainThriftBase {

	public AppStubProtocol(Object tag) {
		setTag(tag);
	}

	@Override
	protected int getProtocolId() {
		return 43;
	}

	@Override
	protected void onError() {
		// Null folders tell AppStubFolderManager the fetch failed. The kept file and preferences
		// stay as they were, and a listener tag gets onErr.
		AppStubFolderManager.onStubFolders(null, false, getTag());
	}

	@Override
	protected void process() {
		try {
			TVirtualFolderAppResp resp = LauncherServiceFactory.getClient(getThriftProtocol())
					.getVirtualFolderApps(getUserInfo(), new ArrayList<String>(), 0);
			List<AppStubFolder> folders = new ArrayList<AppStubFolder>();
			if (resp.virtualFolderResources != null) {
				for (TVirtualFolder res : resp.virtualFolderResources) {
					folders.add(new AppStubFolder(res, AppContext.getContext()));
				}
			}
			// Any folderIsOpr other than 1 counts as folders the user may not delete.
			AppStubFolderManager.onStubFolders(folders, resp.folderIsOpr == 1, getTag());
		} catch (Exception e) {
			// A folder id that is not a number throws in AppStubFolder. One bad folder therefore
			// fails the whole answer.
			e.printStackTrace();
			onError();
		}
	}
}
