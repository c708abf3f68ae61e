package com.melrelix.livesdk.modules.appstubfolder;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.modules.appstubfolder.table.AppStubFolderAppCacheTable;
import java.util.Arrays;
import java.util.List;

/**
 * Module for the app-stub folders. Its on/off state lives in AppStubFolderPreference.
 */
public class AppStubFolderModule extends AbstractModule {

	public static final String MODULE_NAME = "AppStubFolder";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	/**
	 * The module's state is the folders' own switch, which AppStubFolderPolicy reads.
	 */
	@Override
	public boolean canEnabled() {
		return AppStubFolderPreference.getInstance().getBooleanValue(AppStubFolderPreference.KEY_STUB_FOLDER_ENABLE);
	}

	@Override
	protected void onEnabled(boolean enabled) {
		// Writes the same key canEnabled reads, so the state outlives the process.
		AppStubFolderPreference.getInstance().setBooleanValue(AppStubFolderPreference.KEY_STUB_FOLDER_ENABLE, enabled);
	}

	@Override
	public List<DataTable> getTables() {
		return Arrays.<DataTable>asList(new AppStubFolderAppCacheTable());
	}
}
