/*
 * A full-screen prompt offering to install a font manager app. onCreate first records a stat
 * action, then wires four click targets. The OK button either opens the store detail page or
 * starts a direct download of the App built by buildApp. Cancel logs and closes, and a tap on the
 * outer view closes without logging. The inner content swallows taps so they don't reach the outer
 * view. Every exit calls overridePendingTransition(0, 0) after finishing, so the activity leaves
 * with no animation; the listeners dereference the @ViewField fields, so these must be bound by
 * the time super.onCreate returns.
 */
package com.melrelix.livesdk.modules.font;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.DeviceInfo;
import com.melrelix.livesdk.utils.GpJumpHelper;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewField;

public class InstallFontManagerActivity extends BaseActvity {

	@ViewField(resourceName = "real_content")
	private View content;
	@ViewField(resourceName = "real")
	private View view;
	@ViewField(resourceName = "nq_install_font_manager_ok")
	private Button btn_set;
	@ViewField(resourceName = "nq_install_font_manager_never")
	private Button btn_cancle;

	@Override
	public String getContentViewLayoutName() {
		return "install_font_manager";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 统计字体管家弹窗数
		StatManager.getInstance().onAction(0,
				"2403", null, 0, null);

		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				App app = buildApp();
				if (app != null) {
					// With store access, the user is sent to the store listing and the referrer
					// query is carried in the URL. Without it, AppManager downloads the APK
					// itself, using the url and path that buildApp sets.
					if (AppInfo2.isGpAvailable()) {
						String url = "market://details?id=com.torberio.font&referrer=utm_source%3Dlingdong%26utm_medium%3Dcpc";
						GpJumpHelper.startGpDetail(mContext, "", url,
								app.getStrPackageName());
					} else {
						AppManager.getInstance(mContext).downloadApp(app);
					}
				}

				// 统计点击字体管家弹窗确定按钮数
				StatManager.getInstance().onAction(
						0, "2404", null, 1, null);

				// finish comes first and the transition override follows it, replacing the default
				// close animation with none. The same pair is used on every exit path below.
				finish();
				overridePendingTransition(0, 0);
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 统计点击字体管家弹窗取消按钮数
				StatManager.getInstance().onAction(
						0, "2405", null, 1, null);

				finish();
				overridePendingTransition(0, 0);
			}
		});
		// Taps on the surrounding area dismiss the prompt with no stat recorded, unlike the two
		// buttons.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// consumes clicks on the content so the dialog stays open
			}
		});

	}

	@Override
	public void onBackPressed() {
		// The transition override must follow super.onBackPressed, which finishes the activity, so
		// back also closes without animation.
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

	/**
	 * 构造字体官家
	 */
	private App buildApp() {
		App app = new App();

		// The file name reuses the id below, so the local path and the App id stay paired; change
		// both together.
		String path = DeviceInfo.getSdcardPath(mContext)
				+ "/LiveStore/app/c35c037c5701f6f157c6c742e7b28286.apk";
		String url = "http://cdn.example/font/fontButler.apk";

		String id = "c35c037c5701f6f157c6c742e7b28286";
		String name = ResourceUtils
				.getString(mContext, "nq_font_manager_appname");

		String packageName = "com.torberio.font";
		long size = 6651376;

		app.setStrAppPath(path);
		app.setStrAppUrl(url);
		app.setStrId(id);
		app.setStrName(name);
		app.setStrPackageName(packageName);
		app.setLongSize(size);
		app.setIntDownloadActionType(2);
		app.setIntSourceType(14); // 字体
		return app;
	}

}
