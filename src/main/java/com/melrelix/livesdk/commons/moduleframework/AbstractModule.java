package com.melrelix.livesdk.commons.moduleframework;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.preference.SettingsPreference;

import java.util.List;
import java.util.Locale;

/**
 * A Module whose enabled state is kept in the settings, as "<name in lower case>_enable" (the key
 * the store's screens and requests read, e.g. "theme_enable"): setEnabled records it and hands on
 * to onEnabled, canEnabled reads it back on later starts. A module without features, tables or
 * start-up work needs only its name.
 */
public abstract class AbstractModule implements Module {

	private SettingsPreference mPreference;

	@Override
	public void init() {
	}

	@Override
	public void onAppFirstInit(boolean enabled) {
	}

	@Override
	public boolean canEnabled() {
		// The key is built from getName, so renaming a module loses its stored state.
		return getPreference().getBooleanValue(getKey());
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The setting is stored before onEnabled runs, so the hook already sees canEnabled() equal
		// to enabled.
		getPreference().setBooleanValue(getKey(), enabled);
		onEnabled(enabled);
	}

	protected void onEnabled(boolean enabled) {
	}

	@Override
	public List<Feature> getFeatures() {
		return null;
	}

	@Override
	public List<DataTable> getTables() {
		return null;
	}

	private String getKey() {
		// Locale.US keeps the key the same on devices whose language lower-cases letters
		// differently, such as Turkish dotless i.
		return getName().toLowerCase(Locale.US) + "_enable";
	}

	/**
	 * The preference is created on first use, under the module's lock.
	 */
	private synchronized SettingsPreference getPreference() {
		if (mPreference == null) {
			mPreference = new SettingsPreference();
		}
		return mPreference;
	}
}
