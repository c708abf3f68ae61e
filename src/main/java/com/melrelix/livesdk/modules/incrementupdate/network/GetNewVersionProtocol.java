package com.melrelix.livesdk.modules.incrementupdate.network;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.incrementupdate.model.NewVersion;
import com.melrelix.livesdk.utils.FileMd5Util;
import com.melrelix.livesdk.utils.PackageUtils;
import com.nq.interfaces.launcher.TNewVersionReq;

import java.io.File;

/**
 * Asks whether a newer version exists, sending this copy's package and md5 so that the server can
 * offer a bsdiff patch to it.
 */
public class GetNewVersionProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("IncrementUpdate");

	public GetNewVersionProtocol(Object tag) {
		setTag(tag);
	}

	/**
	 * Built afresh for each request. The md5 is of the installed apk file, so the server can match
	 * a patch to this exact copy.
	 */
	public static TNewVersionReq newVersionReq() {
		TNewVersionReq req = new TNewVersionReq();
		req.pkgName = AppContext.getContext().getPackageName();
		req.md5 = FileMd5Util.computeMd5(new File(PackageUtils.getApkPath(AppContext.getContext())));
		req.patchAlgorithm = "bsdiff";
		return req;
	}

	@Override
	protected int getProtocolId() {
		return 13;
	}

	@Override
	protected void process() {
		try {
			NewVersion version = new NewVersion(LauncherServiceFactory.getClient(getThriftProtocol())
					.getNewVersion(getUserInfo(), newVersionReq()));
			GetNewVersionSuccessEvent event = new GetNewVersionSuccessEvent(version);
			// Listeners match an answer to their request by this tag.
			event.setTag(getTag());
			EventBus.getInstance().post(event);
		} catch (Exception e) {
			// Any exception, including one while reading the answer, ends in the failed event. The
			// caller then hears one of the two events, each carrying its tag.
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		GetNewVersionFailedEvent event = new GetNewVersionFailedEvent();
		event.setTag(getTag());
		EventBus.getInstance().post(event);
	}

	public static class GetNewVersionSuccessEvent extends TagHolder {
		public final NewVersion mVersion;

		public GetNewVersionSuccessEvent(NewVersion version) {
			mVersion = version;
		}
	}

	public static class GetNewVersionFailedEvent extends TagHolder {
	}
}
