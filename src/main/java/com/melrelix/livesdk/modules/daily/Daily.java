package com.melrelix.livesdk.modules.daily;

import com.nq.interfaces.launcher.TWidgetResource;

import java.io.Serializable;

/**
 * One of the store's daily picks: an app, theme, wallpaper or web page, shown by its icon.
 */
public class Daily implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strId;
	private int type;
	private String strName;
	private String strIconUrl;
	private String strLinkUrl;
	private String strPackageName;

	public Daily(TWidgetResource res) {
		strId = res.resourceId;
		type = res.type;
		// An app resource wins over a web one. Only app picks get a package name, which
		// DailyManager uses to tell them apart.
		if (res.appResource != null) {
			strName = res.appResource.name;
			strIconUrl = res.appResource.icon;
			strLinkUrl = res.appResource.linkUrl;
			strPackageName = res.appResource.packageName;
		} else if (res.webResource != null) {
			strName = res.webResource.name;
			strIconUrl = res.webResource.icon;
			strLinkUrl = res.webResource.linkUrl;
		}
	}

	public String getStrId() {
		return strId;
	}

	public int getType() {
		return type;
	}

	public String getStrName() {
		return strName;
	}

	public String getStrIconUrl() {
		return strIconUrl;
	}

	public String getStrLinkUrl() {
		return strLinkUrl;
	}

	public String getStrPackageName() {
		return strPackageName;
	}
}
