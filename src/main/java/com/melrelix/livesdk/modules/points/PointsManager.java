package com.melrelix.livesdk.modules.points;

import android.content.ContentValues;
import android.content.Context;

import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.modules.points.network.ConsumePointsProtocol;
import com.melrelix.livesdk.modules.theme.table.ThemeCacheTable;
import com.melrelix.livesdk.modules.theme.table.ThemeLocalTable;

/**
 * The user's points: spending them on a theme before it downloads.
 */
public class PointsManager {

	/** The points flag of a theme that costs points. */
	private static final int POINTS_FLAG_PAID = 2;
	/** The points flag of a theme paid for. */
	private static final int POINTS_FLAG_CONSUMED = 1;

	private static PointsManager sInstance;

	private final Context mContext;

	private PointsManager(Context context) {
		mContext = context;
		EventBus.getInstance().register(this);
	}

	/**
	 * One manager per application, that is per process.
	 */
	public static synchronized PointsManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != app) {
			if (sInstance != null) {
				EventBus.getInstance().unregister(sInstance);
			}
			sInstance = new PointsManager(app);
		}
		return sInstance;
	}

	/**
	 * Asks the server to spend the theme's points; the answer comes to the listener from a
	 * background thread.
	 */
	public void consumePoints(String themeId, ConsumePointsListener listener) {
		ThreadPool.getExecutor().submit(new ConsumePointsProtocol(themeId, listener));
	}

	public void onEvent(ConsumePointsProtocol.ConsumePointsSuccEvent event) {
		if (event.getTag() instanceof ConsumePointsListener) {
			((ConsumePointsListener) event.getTag()).onComsumeSucc(event.resp);
		}
	}

	public void onEvent(ConsumePointsProtocol.ConsumePointsFailEvent event) {
		if (event.getTag() instanceof ConsumePointsListener) {
			((ConsumePointsListener) event.getTag()).onErr();
		}
	}

	/**
	 * Marks the theme as paid for in the store's lists and downloads, so it downloads without
	 * asking again.
	 */
	public void flagPointThemeConsume(String themeId) {
		ContentValues values = new ContentValues();
		values.put(ThemeLocalTable.THEME_POINTSFLAG, POINTS_FLAG_CONSUMED);
		String where = ThemeLocalTable.THEME_ID + "=? AND " + ThemeLocalTable.THEME_POINTSFLAG + "=?";
		String[] args = new String[] { themeId, String.valueOf(POINTS_FLAG_PAID) };
		mContext.getContentResolver().update(ThemeCacheTable.THEME_CACHE_URI, values, where, args);
		mContext.getContentResolver().update(ThemeLocalTable.LOCAL_THEME_URI, values, where, args);
	}
}
