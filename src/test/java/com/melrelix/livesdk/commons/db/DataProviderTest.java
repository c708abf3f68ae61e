package com.melrelix.livesdk.commons.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.database.Cursor;

import com.melrelix.livesdk.commons.preference.ProviderPreference;
import com.melrelix.livesdk.modules.gpjump.table.GpCacheTable;
import com.melrelix.livesdk.commons.service.BackgroundService;
import com.melrelix.livesdk.utils.SettingsCache;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void periodCheckTimeWrittenByTheServiceIsReadBackElsewhere() {
		// Taken before the service starts, so the stored time must be at least this value.
		long before = System.currentTimeMillis();
		Intent intent = new Intent(app, BackgroundService.class)
				.setAction("com.melrelix.live.BackgroundService.selfPeriodCheck");
		// Flags 0, start id 1.
		Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1);

		assertTrue(SettingsCache.getInstance(app).getLong("last_period_check") >= before);
	}

	@Test
	public void bridgeKeepsEachTypeAndAnswersDefaultsForMissingKeys() {
		ProviderPreference pref = ProviderPreference.getInstance("BridgeTest");
		// Keys never set answer null, false, 0 and 0L.
		assertNull(pref.getStringValue("s"));
		assertFalse(pref.getBooleanValue("b"));
		assertEquals(0, pref.getIntValue("i"));
		assertEquals(0L, pref.getLongValue("l"));

		pref.setStringValue("s", "text");
		pref.setBooleanValue("b", true);
		pref.setIntValue("i", 7);
		// 2^40 is beyond int range, so this checks that a long round-trips without truncation.
		pref.setLongValue("l", 1L << 40);
		assertEquals("text", pref.getStringValue("s"));
		assertTrue(pref.getBooleanValue("b"));
		assertEquals(7, pref.getIntValue("i"));
		assertEquals(1L << 40, pref.getLongValue("l"));

		// A string set to null reads back as "", not null, unlike a key that was never set.
		pref.setStringValue("s", null);
		assertEquals("", pref.getStringValue("s"));
		// Files are kept apart.
		assertNull(ProviderPreference.getInstance("BridgeTest2").getStringValue("s"));
	}

	@Test
	public void initDoneFlagIsAnsweredFalseOnlyOnce() {
		// Cleared, so the first query finds the flag unset.
		app.getSharedPreferences("Other", 0).edit().clear().commit();
		// The first query answers false and marks the flag done, so the second answers true.
		assertFalse(queryInitDone("Other"));
		assertTrue(queryInitDone("Other"));
	}

	@Test
	public void batchWritesATableThatQueriesReadWithALimit() throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (int i = 1; i <= 3; i++) {
			ops.add(ContentProviderOperation.newInsert(GpCacheTable.URI).withValue("pkg", "p" + i).build());
		}
		app.getContentResolver().applyBatch(DataProvider.AUTHORITY, ops);
		// The sort order carries the LIMIT. DESC over p1..p3 puts p3 first and keeps 2 rows.
		Cursor c = app.getContentResolver().query(GpCacheTable.URI, null, null, null, "pkg DESC LIMIT 2");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("p3", c.getString(c.getColumnIndex("pkg")));
		c.close();
	}

	private boolean queryInitDone(String file) {
		// The projection carries the file name, then the key twice; the answer comes back in the
		// cursor's extras, not its rows.
		Cursor c = app.getContentResolver().query(DataProvider.CONTENT_URI,
				new String[] { file, "isAppInitDone", "isAppInitDone" }, null, null, null);
		boolean done = c.getExtras().getBoolean("isAppInitDone");
		c.close();
		return done;
	}
}
