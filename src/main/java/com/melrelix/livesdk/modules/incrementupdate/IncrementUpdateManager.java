package com.melrelix.livesdk.modules.incrementupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.modules.incrementupdate.model.NewVersion;
import com.melrelix.livesdk.modules.incrementupdate.network.GetNewVersionProtocol;
import com.melrelix.livesdk.modules.incrementupdate.network.GetNewVersionService;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.FileMd5Util;
import com.melrelix.livesdk.utils.IncrementUpdatePatcher;
import com.melrelix.livesdk.utils.PackageUtils;
import com.melrelix.livesdk.utils.UrlDownloader;

import java.io.File;

/**
 * Self-update: asks the server for a newer version; for the feature's check it fetches the patch
 * to this copy and asks the user (UpdateActivity), who then has the patch applied and the result
 * installed, or, with no usable patch, has the full package downloaded and installed.
 */
public class IncrementUpdateManager {

	public static final int PACKAGE_FULL = 0;
	public static final int PACKAGE_PATCH = 1;

	private static IncrementUpdateManager instance;

	/**
	 * The field is written when events arrive and read on pool threads. Readers copy it to a local
	 * once, so one check never sees two different versions.
	 */
	private volatile NewVersion mNewVersion;

	private IncrementUpdateManager() {
		// The manager registers on the bus in its constructor, which getInstance runs once per
		// process. A second instance would handle every event twice.
		EventBus.getInstance().register(this);
	}

	public static synchronized IncrementUpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new IncrementUpdateManager();
		}
		return instance;
	}

	/**
	 * A null listener is the feature's own check, which goes on to prompt the user.
	 */
	public void getUpdate(NewVersionListener listener) {
		// The listener travels as the protocol's tag and comes back on the success or failure
		// event.
		new GetNewVersionService().getNewVersion(listener);
	}

	public boolean hasUpdate() {
		return mNewVersion != null;
	}

	public NewVersion getNewVersion() {
		return mNewVersion;
	}

	/**
	 * The new package once it is downloaded or patched and verified; null before.
	 */
	public String getNewApkPath() {
		File apk = file("update.apk");
		NewVersion version = mNewVersion;
		// This hashes the whole file on every call.
		return version != null && apk.exists() && FileMd5Util.verifyMd5(version.newFileMd5, apk) ? apk.getPath() : null;
	}

	public void onEvent(GetNewVersionProtocol.GetNewVersionSuccessEvent event) {
		NewVersion version = event.mVersion;
		// A reply with no new version clears any earlier one, so hasUpdate becomes false.
		mNewVersion = version.hasNewVersion ? version : null;
		Object tag = event.getTag();
		if (tag instanceof NewVersionListener) {
			((NewVersionListener) tag).onGetNewVersionSucc(version);
		} else if (tag == null && mNewVersion != null) {
			// The patch is fetched synchronously on the thread delivering the event, before the
			// dialog opens. If it cannot be fetched or verified, the dialog offers the full
			// update.
			boolean patched = download(PACKAGE_PATCH);
			Intent intent = new Intent(AppContext.getContext(), UpdateActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("promptTitle", version.promptTitle);
			intent.putExtra("promptContent", version.promptContent);
			intent.putExtra("isFullUpdateDialog", !patched);
			AppContext.getContext().startActivity(intent);
		}
	}

	public void onEvent(GetNewVersionProtocol.GetNewVersionFailedEvent event) {
		if (event.getTag() instanceof NewVersionListener) {
			((NewVersionListener) event.getTag()).onErr();
		}
	}

	/**
	 * Downloads the full package (PACKAGE_FULL) or the patch in the background; the full package
	 * is installed when verified unless silent.
	 */
	public void downloadPackage(final int type, final boolean silent) {
		ThreadPool.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				// Only a verified full package is installed. A patch is just stored, for
				// processUpgrade to apply.
				if (download(type) && type == PACKAGE_FULL && !silent) {
					PackageUtils.installApk(AppContext.getContext(), file("update.apk").getPath());
				}
			}
		});
	}

	/**
	 * Applies the downloaded patch to this copy in the background and installs the result through
	 * the handler's thread.
	 */
	public void processUpgrade(final Handler handler) {
		ThreadPool.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				File apk = file("update.apk");
				// This builds update.apk from the installed package and update.patch.
				int result = new IncrementUpdatePatcher().patcher(PackageUtils.getApkPath(AppContext.getContext()), apk.getPath(),
						file("update.patch").getPath());
				// The patched file must also match the new version's md5, so a patch that produced
				// the wrong bytes is not installed.
				if (result == 0 && getNewApkPath() != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							PackageUtils.installApk(AppContext.getContext(), getNewApkPath());
						}
					});
				}
			}
		});
	}

	/**
	 * The launcher's own update dialog: shown (0), accepted (1), declined (2).
	 */
	public void onIncrementUpdateAction(int action) {
		String[] actions = { IncrementUpdateConstants.ACTION_LOG_3001, IncrementUpdateConstants.ACTION_LOG_3002,
				IncrementUpdateConstants.ACTION_LOG_3003 };
		// Values 0, 1 and 2 pick the three log actions in order; any other value is ignored.
		if (action >= 0 && action < actions.length) {
			StatManager.getInstance().onAction(0, actions[action], null, 0, null);
		}
	}

	private boolean download(int type) {
		NewVersion version = mNewVersion;
		if (version == null) {
			return false;
		}
		String url = type == PACKAGE_FULL ? version.newFileUrl : version.patchUrl;
		String md5 = type == PACKAGE_FULL ? version.newFileMd5 : version.patchMd5;
		File out = file(type == PACKAGE_FULL ? "update.apk" : "update.patch");
		// The result of mkdirs is ignored. If the folder cannot be made, this shows up as a failed
		// download.
		out.getParentFile().mkdirs();
		// An empty url stops before any download, and the md5 is checked only after the download
		// succeeds.
		return !TextUtils.isEmpty(url) && UrlDownloader.downloadFile(url, out.getPath()) && FileMd5Util.verifyMd5(md5, out);
	}

	private File file(String name) {
		// Both files live in the app's internal files directory, e.g.
		// <filesDir>/update/update.apk.
		return new File(new File(AppContext.getContext().getFilesDir(), "update"), name);
	}
}
