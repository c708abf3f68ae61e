package com.melrelix.livesdk.modules.incrementupdate.model;

import com.nq.interfaces.launcher.TNewVersionResp;

/**
 * The server's answer about a newer version: the prompt, and the patch to this copy or the full
 * package.
 */
public class NewVersion {

	public boolean hasNewVersion;
	public String newVersionName;
	public String promptTitle;
	public String promptContent;
	public String patchUrl;
	public String patchMd5;
	public String newFileUrl;
	public String newFileMd5;

	public NewVersion(TNewVersionResp resp) {
		// The response carries the flag as an int. Only 1 means a newer version; any other value
		// reads as none.
		hasNewVersion = resp.hasNewVersion == 1;
		newVersionName = resp.newVersionName;
		promptTitle = resp.promptTitle;
		promptContent = resp.promptContent;
		patchUrl = resp.patchUrl;
		patchMd5 = resp.patchMd5;
		newFileUrl = resp.newFileUrl;
		newFileMd5 = resp.newFileMd5;
	}
}
