package com.melrelix.livesdk.modules.points;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppListStoreListener;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.points.network.ConsumePointsProtocol;
import com.melrelix.livesdk.modules.points.network.GetThemeListProtocol;
import com.melrelix.livesdk.modules.points.network.PointsProtocol;
import com.melrelix.livesdk.modules.theme.ThemeListStoreListener;
import com.melrelix.livesdk.modules.theme.table.ThemeCacheTable;
import com.melrelix.livesdk.modules.theme.table.ThemeLocalTable;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's points: spending them on a theme before it downloads, earning them for apps
 * downloaded from the points list (flagged, then rewarded), reading them, and the lists that earn
 * or spend them.
 */
public class PointsManager {

	/** The points flag of a theme that costs points. */
	private static final int POINTS_FLAG_PAID = 2;
	/** The points flag of a theme paid for. */
	private static final int POINTS_FLAG_CONSUMED = 1;

	/** The notification of points about to expire. */
	private static final int EX_POINTS_NOTIFICATION_ID = 3001;

	private static PointsManager sInstance;

	private final Context mContext;

	/** The flagged ids sent with each reward-all request still waiting for its answer. */
	private final Map<RewardPointsTag, List<String>> mSentFlagged = Collections.synchronizedMap(new IdentityHashMap<RewardPointsTag, List<String>>());

	private PointsManager(Context context) {
		mContext = context;
		// Registered for the life of the instance. getInstance unregisters a replaced instance so
		// that it stops answering events.
		EventBus.getInstance().register(this);
	}

	/**
	 * One manager per application, that is per process.
	 */
	public static synchronized PointsManager getInstance(Context context) {
		// Keyed by the application context when there is one. A different context replaces the
		// instance, and the old one is unregistered so events are not handled twice.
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
		// Other requests may post consume events with other tags; only listener tags are answered
		// here.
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
		// Only rows still flagged as costing points change. Rows with any other flag stay as they
		// are.
		String where = ThemeLocalTable.THEME_ID + "=? AND " + ThemeLocalTable.THEME_POINTSFLAG + "=?";
		String[] args = new String[] { themeId, String.valueOf(POINTS_FLAG_PAID) };
		// Both the store cache and the local downloads hold the flag, so both are updated.
		mContext.getContentResolver().update(ThemeCacheTable.THEME_CACHE_URI, values, where, args);
		mContext.getContentResolver().update(ThemeLocalTable.LOCAL_THEME_URI, values, where, args);
	}

	public void getPoints(GetPointsListener listener) {
		// A null id list asks only for the points, not for a reward.
		ThreadPool.getExecutor().submit(new PointsProtocol(null, listener));
	}

	/**
	 * Asks for the reward of one resource (trackId), or, with none, of every resource flagged
	 * for one.
	 */
	public void rewardPoints(String trackId, boolean fore, String theme, int downId, RewardPointsListener listener) {
		RewardPointsTag tag = new RewardPointsTag();
		tag.trackId = trackId;
		tag.fore = fore;
		tag.theme = theme;
		tag.downid = downId;
		tag.listener = listener;
		// Without a trackId, the request covers every id flagged at this moment. That list is kept
		// by tag, so the answer clears only those ids and leaves any flagged in the meantime.
		List<String> ids = trackId != null ? Collections.singletonList(trackId) : getFlagged();
		if (trackId == null) {
			mSentFlagged.put(tag, ids);
		}
		ThreadPool.getExecutor().submit(new PointsProtocol(ids, tag));
	}

	/**
	 * Remembers an app downloaded from the points list: it earns its points once rewarded.
	 */
	public synchronized void flagPointResource(App app, long downId, String scene) {
		// Synchronized with the clearing in onEvent, so neither read-modify-write of the stored
		// list is lost.
		List<String> flagged = getFlagged();
		// Only apps that give points and have a trackId are flagged, each once. The ids are joined
		// with commas, so a trackId must not contain one.
		if (app.getRewardPoints() > 0 && !TextUtils.isEmpty(app.getTrackId()) && !flagged.contains(app.getTrackId())) {
			flagged.add(app.getTrackId());
			setFlagged(flagged);
		}
	}

	/**
	 * Points that will expire, as the last answer gave them, are shown in a notification until
	 * their time.
	 */
	public void checkShowExPointNoti() {
		int points = PointsPreference.getInstance().getIntValue("expire_points");
		long time = PointsPreference.getInstance().getLongValue("expire_time");
		// Nothing is shown if no points expire or their time has already passed.
		if (points <= 0 || time <= System.currentTimeMillis()) {
			return;
		}
		String when = android.text.format.DateFormat.getDateFormat(mContext).format(new Date(time));
		Notification notification = new Notification.Builder(mContext)
				.setSmallIcon(mContext.getApplicationInfo().icon)
				.setContentTitle(ResourceUtils.getString(mContext, "nq_ex_points"))
				.setContentText(ResourceUtils.getString(mContext, "nq_ex_points_tip", points, when))
				.build();
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id, so each call replaces the earlier notification instead of adding another.
		nm.notify(EX_POINTS_NOTIFICATION_ID, notification);
	}

	/**
	 * Whether flagged resources wait for their reward.
	 */
	public boolean haveGetPointsHistory() {
		return !getFlagged().isEmpty();
	}

	public void onEvent(PointsProtocol.PointsEvent event) {
		// Every points answer, whether a plain read or a reward, refreshes the stored totals and
		// expiry before any listener runs.
		PointsPreference.getInstance().setIntValue("user_points", event.info.totalPoints);
		PointsPreference.getInstance().setIntValue("expire_points", event.info.expirePoints);
		PointsPreference.getInstance().setLongValue("expire_time", event.info.expireTime);
		Object tag = event.getTag();
		if (tag instanceof GetPointsListener) {
			((GetPointsListener) tag).onGetPointsSucc(event.info);
		} else if (tag instanceof RewardPointsTag) {
			RewardPointsTag reward = (RewardPointsTag) tag;
			synchronized (this) {
				List<String> flagged = getFlagged();
				// A reward for all flagged ids clears just the ids it sent. A reward for one
				// trackId clears only that id.
				if (reward.trackId == null) {
					List<String> sent = mSentFlagged.remove(reward);
					if (sent != null) {
						flagged.removeAll(sent);
					}
				} else {
					flagged.remove(reward.trackId);
				}
				setFlagged(flagged);
			}
			if (reward.listener != null) {
				reward.listener.onRewardSucc(event.reward);
			}
		}
	}

	public void onEvent(PointsProtocol.PointsFailEvent event) {
		Object tag = event.getTag();
		// A failed reward-all drops its sent list, but the ids stay flagged for the next try. A
		// tag of any other kind finds nothing to remove.
		mSentFlagged.remove(tag);
		if (tag instanceof GetPointsListener) {
			((GetPointsListener) tag).onErr();
		} else if (tag instanceof RewardPointsTag && ((RewardPointsTag) tag).listener != null) {
			((RewardPointsTag) tag).listener.onErr();
		}
	}

	/**
	 * The themes that cost points, a page from offset.
	 */
	public void getThemeList(int offset, ThemeListStoreListener listener) {
		GetThemeListTag tag = new GetThemeListTag();
		tag.offset = offset;
		tag.listener = listener;
		ThreadPool.getExecutor().submit(new GetThemeListProtocol(tag));
	}

	public void onEvent(GetThemeListProtocol.GetThemeListSuccessEvent event) {
		if (event.getTag() instanceof GetThemeListTag) {
			GetThemeListTag tag = (GetThemeListTag) event.getTag();
			tag.listener.onGetThemeListSucc(5, tag.offset, event.list);
		}
	}

	public void onEvent(GetThemeListProtocol.GetThemeListFailEvent event) {
		if (event.getTag() instanceof GetThemeListTag) {
			((GetThemeListTag) event.getTag()).listener.onErr();
		}
	}

	/**
	 * The apps of a points column (112: apps that earn points), a page from offset.
	 */
	public void getAppList(int column, final int offset, final AppListListener listener) {
		AppManager.getInstance(mContext).getAppList(column, offset, new AppListStoreListener() {
			@Override
			public void onGetAppListSucc(int type, int totalCount, List<App> apps) {
				// The listener gets back the offset it asked for; the type and total count are
				// dropped.
				listener.onGetAppListSucc(offset, apps);
			}

			@Override
			public void onNoNetwork() {
				// No network and other errors both reach the listener as onErr.
				listener.onErr();
			}

			@Override
			public void onErr() {
				listener.onErr();
			}
		});
	}

	private List<String> getFlagged() {
		String flagged = PointsPreference.getInstance().getStringValue("reward_flagged");
		// Stored as one comma-joined string; for example, "a,b" reads as [a, b]. An empty or unset
		// value gives a new empty list. The list returned is always a new one that callers may
		// change.
		return TextUtils.isEmpty(flagged) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(flagged.split(",")));
	}

	private void setFlagged(List<String> flagged) {
		// An empty list stores an empty string, which getFlagged reads back as an empty list.
		PointsPreference.getInstance().setStringValue("reward_flagged", TextUtils.join(",", flagged));
	}
}
