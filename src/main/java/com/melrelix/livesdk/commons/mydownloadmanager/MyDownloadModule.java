package com.melrelix.livesdk.commons.mydownloadmanager;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import java.util.Arrays;
import java.util.List;

public class MyDownloadModule extends AbstractModule {

	public static final String MODULE_NAME = "MyDownload";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public List<DataTable> getTables() {
		return Arrays.<DataTable>asList(new DownloadTable());
	}
}
