/*
 * A do-nothing implementation of the SDK's UpdateListener and AdvertisementListListener, so a
 * subclass overrides only the callbacks it needs. Every method has an empty body except
 * onApplyTheme, which returns false. onLockerDeleted, onLockerDownload, onDailyListUpdate and
 * stopLoad have no @Override, so the compiler does not check them against an interface method.
 */
package com.milarix.launcher5.nqsdk;

import android.content.Intent;

import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.daily.DailyListListener;
import com.melrelix.livesdk.modules.gamefolder_v2.AdvertisementListListener;
import com.melrelix.livesdk.modules.locker.Locker;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;

import java.util.List;

public class OLNQSDKUpdateObserverAdapter implements UpdateListener, AdvertisementListListener {

	@Override
	public boolean onApplyTheme(Theme ci) {
		// Returns false for every theme, since no handling is done here.
		return false;
	}

	@Override
	public void onCurrentThemeUpdate(Theme ci) {

	}

	@Override
	public void onThemeDelete(Theme ci) {

	}

	@Override
	public void onThemeDownload(Theme ci) {

	}

	@Override
	public void onCurrentWallpaperUpdate(Wallpaper ci) {

	}

	@Override
	public void onWallpaperDelete(Wallpaper ci) {

	}

	@Override
	public void onWallpaperDownload(Wallpaper ci) {

	}

	public void onLockerDeleted(Locker ci) {

	}

	public void onLockerDownload(Locker ci) {

	}

	@Override
	public void onAppStatusUpdate(App app, AppStatus status) {

	}

	@Override
	public void onAppStubStatusUpdate(App app, AppStatus status) {

	}

	@Override
	public void onAppStubAdd(App app, Intent intent) {

	}

	@Override
	public void onAppStubFolderAdd(AppStubFolder appStubFolder) {

	}

	@Override
	public void onAppStubFolderUpdate(AppStubFolder data) {

	}

	public void onDailyListUpdate(DailyListListener dailyListListener) {

	}

	@Override
	public void getAdvertisementListSucc(List<App> apps) {

	}

	@Override
	public void onErr() {

	}

	public void stopLoad() {

	}

}
