package com.melrelix.livesdk.modules.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallFontManagerActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Without Google Play, agreeing downloads the font butler app; declining only closes. */
	@Test
	public void agreeingDownloadsTheFontButlerDecliningCloses() {
		// Each choice gets its own activity, because either button finishes it.
		InstallFontManagerActivity declined = Robolectric.buildActivity(InstallFontManagerActivity.class).setup().get();
		declined.findViewById(ResourceUtils.getId(declined, "nq_install_font_manager_never")).performClick();
		assertTrue(declined.isFinishing());
		// Declining adds no download row.
		assertEquals(0, downloads());

		InstallFontManagerActivity agreed = Robolectric.buildActivity(InstallFontManagerActivity.class).setup().get();
		agreed.findViewById(ResourceUtils.getId(agreed, "nq_install_font_manager_ok")).performClick();
		assertTrue(agreed.isFinishing());
		assertEquals(1, downloads());
	}

	/**
	 * Counts the download rows with this resId: 0 before agreeing, 1 after.
	 */
	private int downloads() {
		try (Cursor c = app.getContentResolver().query(DownloadTable.DOWNLOAD_URI, null, "resId=?",
				new String[] { "c35c037c5701f6f157c6c742e7b28286" }, null)) {
			return c.getCount();
		}
	}
}
