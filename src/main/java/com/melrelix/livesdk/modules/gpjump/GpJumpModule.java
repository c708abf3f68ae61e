package com.melrelix.livesdk.modules.gpjump;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.modules.gpjump.table.GpCacheTable;
import java.util.Arrays;
import java.util.List;

public class GpJumpModule extends AbstractModule {

	public static final String MODULE_NAME = "GpJump";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public List<DataTable> getTables() {
		// GpCacheTable is this module's only table.
		return Arrays.<DataTable>asList(new GpCacheTable());
	}
}
