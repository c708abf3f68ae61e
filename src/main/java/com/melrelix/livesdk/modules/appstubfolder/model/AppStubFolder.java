package com.melrelix.livesdk.modules.appstubfolder.model;

import android.content.Context;

import com.melrelix.livesdk.modules.app.App;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TVirtualFolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of recommended apps the store puts on the home screen.
 */
public class AppStubFolder implements Serializable {

	/**
	 * Folders are kept by Java serialization. Changing the fields makes the kept file unreadable,
	 * and reading it then gives an empty list.
	 */
	private static final long serialVersionUID = 1L;

	private long folderId;
	private String name;
	private String iconUrl;
	/**
	 * Every App in the list must be serializable too, or writing the folders file fails.
	 */
	private List<App> apps = new ArrayList<App>();

	public AppStubFolder(TVirtualFolder res, Context context) {
		// Throws NumberFormatException when the id is null or not a number.
		folderId = Long.parseLong(res.folderId);
		name = res.folderName;
		iconUrl = res.icon;
		if (res.virtualApps != null) {
			for (TAppResource app : res.virtualApps) {
				apps.add(new App(app, context));
			}
		}
	}

	public long getFolderId() {
		return folderId;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public List<App> getApps() {
		return apps;
	}
}
