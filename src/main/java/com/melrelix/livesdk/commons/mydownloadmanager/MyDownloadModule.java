package com.melrelix.livesdk.commons.mydownloadmanager;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.modules.app.table.AppBannerCacheTable;
import com.melrelix.livesdk.modules.app.table.AppCacheTable;
import com.melrelix.livesdk.modules.app.table.AppLocalTable;
import java.util.Arrays;
import java.util.List;

public class MyDownloadModule extends AbstractModule {

	public static final String MODULE_NAME = "MyDownload";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	/**
	 * The manager follows the system's downloads from the start, so finished ones are marked.
	 */
	@Override
	public void init() {
		MyDownloadManager.getInstance(AppContext.getContext());
	}

	@Override
	protected void onEnabled(boolean enabled) {
		// Disabling does nothing here; only enabling runs init again, which fetches the manager
		// singleton again.
		if (enabled) {
			init();
		}
	}

	@Override
	public List<DataTable> getTables() {
		// The module returns its own download table together with the three app tables, in this
		// order.
		return Arrays.<DataTable>asList(new DownloadTable(), new AppLocalTable(), new AppCacheTable(), new AppBannerCacheTable());
	}
}
