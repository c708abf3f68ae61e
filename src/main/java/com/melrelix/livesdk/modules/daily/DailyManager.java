package com.melrelix.livesdk.modules.daily;

import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.modules.daily.network.GetDailyListProtocol;
import com.melrelix.livesdk.modules.gpjump.GpJumpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily picks: fetched from the store, kept for the launcher's later asks, opened by id.
 */
public class DailyManager {

	/**
	 * Static, so every DailyManager sees the last fetched list. A failed fetch keeps the old list.
	 */
	private static List<Daily> sDailys = new ArrayList<Daily>();

	private final Context mContext;

	public DailyManager(Context context) {
		mContext = context;
	}

	public void getDailyList(DailyListListener listener) {
		ThreadPool.getExecutor().submit(new GetDailyListProtocol(listener));
	}

	/**
	 * The first count picks already fetched, or a fetch when there are none yet.
	 */
	public void getDailyListForIntex(int count, DailyListListener listener) {
		// Until a fetch succeeds, the listener gets the whole list, not just count picks.
		if (sDailys.isEmpty()) {
			getDailyList(listener);
		} else {
			// The copy keeps callers from changing the kept list. Example: count 5 with 3 picks
			// kept gives 3.
			listener.onGetDailyListSucc(new ArrayList<Daily>(sDailys.subList(0, Math.min(count, sDailys.size()))));
		}
	}

	public static void onDailyList(List<Daily> dailys, Object tag) {
		if (dailys != null) {
			sDailys = dailys;
		}
		if (tag instanceof DailyListListener) {
			if (dailys == null) {
				((DailyListListener) tag).onErr();
			} else {
				((DailyListListener) tag).onGetDailyListSucc(dailys);
			}
		}
	}

	/**
	 * An app pick opens its market page, any other its link.
	 */
	public void gotoDetail(Daily daily) {
		boolean app = !TextUtils.isEmpty(daily.getStrPackageName());
		// App picks pass a null link. Other picks pass their link and their unset, null package
		// name.
		GpJumpManager.getInstance(mContext).viewDetail(mContext, daily.getStrId(), app ? null : daily.getStrLinkUrl(),
				daily.getStrPackageName());
	}
}
