package com.melrelix.livesdk.modules.daily;

import com.melrelix.livesdk.commons.net.ErrorCallback;

import java.util.List;

public interface DailyListListener extends ErrorCallback {

	/**
	 * Gets the whole fetched list, or from getDailyListForIntex only the first picks.
	 */
	public void onGetDailyListSucc(List<Daily> dailys);
}
