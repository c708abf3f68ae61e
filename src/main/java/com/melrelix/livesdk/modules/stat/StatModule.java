package com.melrelix.livesdk.modules.stat;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.modules.stat.table.AdStatTable;

import java.util.Arrays;
import java.util.List;

public class StatModule extends AbstractModule {

	public static final String MODULE_NAME = "Stat";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public void init() {
		// Creating the manager registers it on the bus, which is what lets the period checks
		// upload.
		StatManager.getInstance();
	}

	@Override
	protected void onEnabled(boolean enabled) {
		if (enabled) {
			// A module enabled later also gets its manager. Calling getInstance again returns the
			// same one.
			StatManager.getInstance();
		}
	}

	@Override
	public List<DataTable> getTables() {
		// ad_stat is the only table this module contributes.
		return Arrays.<DataTable>asList(new AdStatTable());
	}
}
