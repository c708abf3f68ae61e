package com.melrelix.livesdk.modules.appstubfolder;

import android.content.Context;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;
import com.melrelix.livesdk.modules.appstub.network.AppStubService;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app-stub folders the store recommends: fetched by AppStubService, kept in a file of the
 * app's, and each new or changed folder told to the launcher's update listeners.
 */
public class AppStubFolderManager {

	private static final String FOLDERS_FILE = "app_stub_folders";
	private static final String PREF_NAME = "app_stub_folder";
	private static final String KEY_CAN_DELETE = "folder_can_delete";

	public static void getStubFolders(StubFolderListener listener) {
		new AppStubService().getAppStubList(listener);
	}

	@SuppressWarnings("unchecked")
	public static synchronized List<AppStubFolder> getAppStubFolderList() {
		File file = AppContext.getContext().getFileStreamPath(FOLDERS_FILE);
		if (file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				return (List<AppStubFolder>) in.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new ArrayList<AppStubFolder>();
	}

	/**
	 * Null when no kept folder has this id. Each call reads the whole file.
	 */
	public static synchronized AppStubFolder getAppStubFolder(long folderId) {
		for (AppStubFolder folder : getAppStubFolderList()) {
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

	/**
	 * Null folders mean the fetch failed: nothing kept changes and only the listener hears.
	 * Otherwise the fetch time, the delete flag and the file are all replaced.
	 */
	public static void onStubFolders(List<AppStubFolder> folders, boolean operable, Object tag) {
		if (folders != null) {
			AppStubFolderPreference.getInstance().setLongValue(AppStubFolderPreference.KEY_LAST_GET_STUB_FOLDER_TIME,
					SystemInfoFactory.getInstance().getCurrentTime());
			AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
					.putBoolean(KEY_CAN_DELETE, operable).apply();
			List<AppStubFolder> known;
			// Reading the old list and writing the new one under the class lock keeps
			// getAppStubFolderList from reading between the two or from a half-written file.
			synchronized (AppStubFolderManager.class) {
				known = getAppStubFolderList();
				try (ObjectOutputStream out = new ObjectOutputStream(
						new FileOutputStream(AppContext.getContext().getFileStreamPath(FOLDERS_FILE)))) {
					// Copied into an ArrayList so the file holds a serializable list that
					// getAppStubFolderList can cast back, whatever list the caller passed.
					out.writeObject(new ArrayList<AppStubFolder>(folders));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			List<UpdateListener> listeners = StoreNavigator.getInstance(AppContext.getContext()).getUpdateListeners();
			for (AppStubFolder folder : folders) {
				// A folder is new only if no folder kept before has its id. Every other folder is
				// sent as an update, changed or not.
				boolean isNew = true;
				for (AppStubFolder old : known) {
					isNew &= old.getFolderId() != folder.getFolderId();
				}
				for (UpdateListener listener : listeners) {
					if (isNew) {
						listener.onAppStubFolderAdd(folder);
					} else {
						listener.onAppStubFolderUpdate(folder);
					}
				}
			}
		}
		// Only a StubFolderListener tag is answered; any other tag gets no callback.
		if (tag instanceof StubFolderListener) {
			if (folders == null) {
				((StubFolderListener) tag).onErr();
			} else {
				((StubFolderListener) tag).onGetStubFolderSucc(folders);
			}
		}
	}
}
