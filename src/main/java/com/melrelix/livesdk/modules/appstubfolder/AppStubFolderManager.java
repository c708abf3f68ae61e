package com.melrelix.livesdk.modules.appstubfolder;

import android.content.Context;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.modules.appstub.network.AppStubService;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-stub folders the store recommends: fetched by AppStubService, kept here, and each new
 * or changed folder told to the launcher's update listeners.
 */
public class AppStubFolderManager {

	private static final String PREF_NAME = "app_stub_folder";
	private static final String KEY_CAN_DELETE = "folder_can_delete";

	private static final List<AppStubFolder> sFolders = new ArrayList<AppStubFolder>();

	public static void getStubFolders(StubFolderListener listener) {
		new AppStubService().getAppStubList(listener);
	}

	public static synchronized List<AppStubFolder> getAppStubFolderList() {
		return new ArrayList<AppStubFolder>(sFolders);
	}

	public static synchronized AppStubFolder getAppStubFolder(long folderId) {
		for (AppStubFolder folder : sFolders) {
			if (folder.getFolderId() == folderId) {
				return folder;
			}
		}
		return null;
	}

	/**
	 * Whether the store lets the user remove its folders, as its last answer said.
	 */
	public static boolean canDeleteFolder() {
		return AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_CAN_DELETE, false);
	}

	public static void onStubFolders(List<AppStubFolder> folders, boolean operable, Object tag) {
		if (folders != null) {
			AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
					.putBoolean(KEY_CAN_DELETE, operable).apply();
			List<UpdateListener> listeners = StoreNavigator.getInstance(AppContext.getContext()).getUpdateListeners();
			for (AppStubFolder folder : folders) {
				boolean known;
				synchronized (AppStubFolderManager.class) {
					AppStubFolder old = getAppStubFolder(folder.getFolderId());
					known = old != null;
					sFolders.remove(old);
					sFolders.add(folder);
				}
				for (UpdateListener listener : listeners) {
					if (known) {
						listener.onAppStubFolderUpdate(folder);
					} else {
						listener.onAppStubFolderAdd(folder);
					}
				}
			}
		}
		if (tag instanceof StubFolderListener) {
			if (folders == null) {
				((StubFolderListener) tag).onErr();
			} else {
				((StubFolderListener) tag).onGetStubFolderSucc(folders);
			}
		}
	}
}
