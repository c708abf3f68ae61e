package com.melrelix.livesdk.modules.gamefolder_v2;

import android.content.Context;

import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppListStoreListener;
import com.melrelix.livesdk.modules.app.AppManager;

import java.util.List;

/**
 * The game folder's recommended games: the first page of the store's game column.
 */
public class GameFolderV2Manager {

	public static final int COLUMN_GAME = 3;

	private final Context mContext;

	public GameFolderV2Manager(Context context) {
		mContext = context;
	}

	public void getGameList(final int count, final AdvertisementListListener listener) {
		AppManager.getInstance(mContext).getAppList(COLUMN_GAME, 0, new AppListStoreListener() {
			@Override
			public void onGetAppListSucc(int type, int totalCount, List<App> apps) {
				// The result is a view backed by the apps list. A count above the list's size is
				// capped, but a negative count makes subList throw.
				listener.getAdvertisementListSucc(apps.subList(0, Math.min(count, apps.size())));
			}

			@Override
			public void onNoNetwork() {
				// A missing network is reported as a plain error.
				listener.onErr();
			}

			@Override
			public void onErr() {
				listener.onErr();
			}
		});
	}

	/**
	 * A package is a game when the store's game column holds it.
	 */
	public boolean isGame(String packageName) {
		// This reads only the cached game column and fetches nothing, so an empty cache gives
		// false. packageName must not be null.
		for (App app : AppManager.getInstance(mContext).getAppListFromCache(COLUMN_GAME)) {
			if (packageName.equals(app.getStrPackageName())) {
				return true;
			}
		}
		return false;
	}
}
