/*
 * Sets the device wallpaper from the current theme when the theme manager reports a pending
 * wallpaper change. It first tries to set it from the wallpaper stream. If there is no stream or
 * that attempt throws, it falls back to a bitmap.
 */
package com.milarix.launcher5.theme;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.milarix.launcher5.theme.resources.OLResourceManager;

import java.io.IOException;
import java.io.InputStream;

public class OLThemeWallpaperReceiver extends BroadcastReceiver {
	public static final String THEME_WALLPAPER_CHANGE = "lq_theme_wallpaper_change";//通知主题壁纸改变了
	@Override
	public void onReceive(final Context context, Intent intent) {
		// The stream read and the wallpaper set run on a new thread, not on the thread that calls
		// onReceive.
		new Thread() {
			@Override
			public void run() {
				final OLResourceManager res = OLResourceManager.getInstance();
				final WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(context);
				if (res.isWallpaperChange()) {
					InputStream is = null;
					try {
						is = res.getWallpaperInputStream();
						if (is != null) {
							wallpaperManager.setStream(is);
							res.clearWallpaperChange();
							// The finally block still runs before this return, so the stream is
							// closed even on success.
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// 没有壁纸流或设置失败时改用位图设置壁纸
					try {
						Bitmap bm = res.getWallpaper();
						if (bm != null) {
							wallpaperManager.setBitmap(bm);
							res.clearWallpaperChange();
						} else {
							// The flag is also cleared when there is no bitmap, so a theme without
							// a wallpaper is not retried. If setBitmap throws, the flag stays set.
							res.clearWallpaperChange();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	/**
	 * Sends the action this receiver handles, which queues the wallpaper work described above.
	 */
	public static void notifyThemeWallpaperChange(Context ctx){
		Intent intent = new Intent(THEME_WALLPAPER_CHANGE);
		// The receiver is the launcher's own manifest entry; an implicit broadcast would not reach it.
		intent.setPackage(ctx.getPackageName());
		ctx.sendBroadcast(intent);
	}
}
