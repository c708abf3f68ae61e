package com.melrelix.livesdk.modules.update.network;

import android.os.Bundle;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.UpdateCallback;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.incrementupdate.IncrementUpdateManager;
import com.melrelix.livesdk.modules.incrementupdate.model.NewVersion;
import com.melrelix.livesdk.modules.incrementupdate.network.GetNewVersionProtocol;
import com.nq.interfaces.launcher.TNewVersionResp;

/**
 * The launcher's update check: answers needUpdate, the prompt (title, content) and the path of
 * the new package when it is already on the device (apkpath).
 */
public class UpdateProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("Update");

	private final UpdateCallback mCallback;

	/**
	 * The callback must not be null, because both the answer and every failure are delivered to
	 * it.
	 */
	public UpdateProtocol(UpdateCallback callback) {
		mCallback = callback;
	}

	@Override
	protected int getProtocolId() {
		return 14;
	}

	@Override
	protected void process() {
		try {
			TNewVersionResp resp = LauncherServiceFactory.getClient(getThriftProtocol())
					.getNewVersion(getUserInfo(), GetNewVersionProtocol.newVersionReq());
			// The answer is the SDK's new version as well, so that OK in the launcher's dialog can
			// have it downloaded; the callback as tag keeps the feature's own prompt out.
			GetNewVersionProtocol.GetNewVersionSuccessEvent event = new GetNewVersionProtocol.GetNewVersionSuccessEvent(new NewVersion(resp));
			event.setTag(mCallback);
			EventBus.getInstance().post(event);
			Bundle bundle = new Bundle();
			// needUpdate is true only when hasNewVersion is exactly 1.
			bundle.putBoolean("needUpdate", resp.hasNewVersion == 1);
			bundle.putString("title", resp.promptTitle);
			bundle.putString("content", resp.promptContent);
			// apkpath is whatever IncrementUpdateManager reports at the moment of the answer.
			bundle.putString("apkpath", IncrementUpdateManager.getInstance(AppContext.getContext()).getNewApkPath());
			mCallback.getUpdateSucc(bundle);
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		mCallback.onErr();
	}
}
