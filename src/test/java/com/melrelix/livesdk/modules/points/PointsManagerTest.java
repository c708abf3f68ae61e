package com.melrelix.livesdk.modules.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.points.model.ConsumePointsResp;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.theme.table.ThemeCacheTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PointsManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void anUnpaidAccountCannotSpendPointsOnAPaidThemeAPaidOneIsFlagged() throws Exception {
		StoreStandIn standIn = new StoreStandIn();
		try {
			final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);
			PointsManager.getInstance(app).consumePoints("t2001", new ConsumePointsListener() {
				@Override
				public void onComsumeSucc(ConsumePointsResp resp) {
					answers.add(resp);
				}

				@Override
				public void onErr() {
					answers.add("error");
				}
			});
			// 0 spent now, 1 paid before, anything else: not enough points.
			assertEquals(2, ((ConsumePointsResp) answers.poll(10, TimeUnit.SECONDS)).respCode);
		} finally {
			standIn.close();
		}

		Theme paid = new Theme();
		paid.setStrId("t2001");
		paid.setPointsflag(2);
		app.getContentResolver().insert(ThemeCacheTable.THEME_CACHE_URI, ThemeManager.getInstance(app).themeToContentValues(0, paid));
		PointsManager.getInstance(app).flagPointThemeConsume("t2001");
		try (Cursor c = app.getContentResolver().query(ThemeCacheTable.THEME_CACHE_URI, new String[] { "pointsflag" }, null, null, null)) {
			c.moveToFirst();
			assertEquals(1, c.getInt(0));
		}
	}

	@Test
	public void pointsAboutToExpireAreNotifiedOnlyBeforeTheirTime() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PointsPreference.getInstance().setIntValue("expire_points", 15);
		PointsPreference.getInstance().setLongValue("expire_time", System.currentTimeMillis() - 1000);
		PointsManager.getInstance(app).checkShowExPointNoti();
		assertEquals(0, shadowOf(nm).size());

		PointsPreference.getInstance().setLongValue("expire_time", System.currentTimeMillis() + 86400000L);
		PointsManager.getInstance(app).checkShowExPointNoti();
		assertEquals(1, shadowOf(nm).size());
		assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().startsWith("15 points expire on"));
	}
}
