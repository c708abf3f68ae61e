package com.melrelix.livesdk;

import android.content.Intent;

import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;

/**
 * What the store tells the launcher: themes and wallpapers downloaded, deleted or made current,
 * app and app-stub changes. onApplyTheme asks the launcher to apply a store theme and answers
 * whether it did.
 */
public interface UpdateListener {

	/**
	 * Answers whether the launcher applied the theme. The other callbacks only report a store
	 * change and return nothing.
	 */
	boolean onApplyTheme(Theme theme);

	void onThemeDownload(Theme theme);

	void onCurrentThemeUpdate(Theme theme);

	void onThemeDelete(Theme theme);

	void onWallpaperDownload(Wallpaper wallpaper);

	void onCurrentWallpaperUpdate(Wallpaper wallpaper);

	void onWallpaperDelete(Wallpaper wallpaper);

	void onAppStubAdd(App app, Intent intent);

	void onAppStubStatusUpdate(App app, AppStatus status);

	void onAppStatusUpdate(App app, AppStatus status);

	void onAppStubFolderAdd(AppStubFolder appStubFolder);

	void onAppStubFolderUpdate(AppStubFolder appStubFolder);
}
