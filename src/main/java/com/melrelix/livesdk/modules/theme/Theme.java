package com.melrelix.livesdk.modules.theme;

import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.utils.DeviceInfo;
import com.melrelix.livesdk.utils.StringUtils;
import com.nq.interfaces.launcher.TThemeResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store theme: what the server describes, where its icon, previews and package are kept here.
 */
public class Theme implements Serializable {

	/**
	 * Themes travel as Serializable intent extras to the detail screen. A changed id makes a
	 * serialized form from before unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String strId = "";
	private int intSourceType;
	private String strName = "";
	private String strAuthor = "";
	private String strVersion = "";
	private String strSource = "";
	private long longSize;
	private long longDownloadCount;
	private String strIconUrl = "";
	private String strIconPath = "";
	private String dailyIcon = "";
	/**
	 * Entry i of the url list and entry i of the path list are the same preview image.
	 */
	private List<String> arrPreviewUrl;
	private List<String> arrPreviewPath;
	private String strThemeUrl = "";
	private String strThemePath = "";
	private long longUpdateTime;
	private long longLocalTime;
	private int pointsflag;
	private int consumePoints;
	private String bannerUrl = "";
	private String desc = "";
	private String desktopIcon = "";
	private String textColor = "";
	private String packName = "";
	private int clickActionType;
	private int withinSystem;
	private String tid = "";
	private int strThemeType;

	/**
	 * Fields start at their declared defaults. The preview lists stay null until set.
	 */
	public Theme() {
	}

	/**
	 * Icon, previews and package are kept under the store's theme folder on the sdcard, named
	 * after the theme id.
	 */
	public Theme(TThemeResource res, Context context) {
		// nullToEmpty keeps every string field non-null, as the declared defaults are.
		strId = StringUtils.nullToEmpty(res.resourceId);
		strName = StringUtils.nullToEmpty(res.name);
		strAuthor = StringUtils.nullToEmpty(res.author);
		strVersion = StringUtils.nullToEmpty(res.version);
		strSource = StringUtils.nullToEmpty(res.source);
		longSize = res.size;
		longDownloadCount = res.downloadNum;
		strIconUrl = StringUtils.nullToEmpty(res.icon);
		dailyIcon = StringUtils.nullToEmpty(res.dailyIcon);
		strThemeUrl = StringUtils.nullToEmpty(res.downloadUrl);
		longUpdateTime = res.publishTime;
		pointsflag = res.pointsFlag;
		consumePoints = res.consumePoints;
		bannerUrl = StringUtils.nullToEmpty(res.lateralPic);
		desc = StringUtils.nullToEmpty(res.introduction);
		desktopIcon = StringUtils.nullToEmpty(res.desktopIcon);
		textColor = StringUtils.nullToEmpty(res.color);
		packName = StringUtils.nullToEmpty(res.themePkg);
		clickActionType = res.clickActionType;
		tid = StringUtils.nullToEmpty(res.tId);
		strThemeType = res.themeType;
		// Not one the system ships (0): it is listed only once downloaded, and can be deleted.
		withinSystem = 1;

		// Every local file is named after strId inside this one folder, so two themes with the
		// same id share files.
		String dir = DeviceInfo.getSdcardPath(context) + ThemeConstants.STORE_IMAGE_LOCAL_PATH_THEME;
		// Without an icon url, strIconPath stays empty and no local icon name is made.
		if (!TextUtils.isEmpty(strIconUrl)) {
			strIconPath = dir + strId + "_icon" + StringUtils.getImageExtension(strIconUrl);
		}
		arrPreviewUrl = new ArrayList<String>();
		arrPreviewPath = new ArrayList<String>();
		if (res.picture != null) {
			for (int i = 0; i < res.picture.size(); i++) {
				String url = res.picture.get(i);
				arrPreviewUrl.add(url);
				// Previews count from 0, e.g. the third picture of theme "42" is dir +
				// "42_preview2" plus the extension taken from its url.
				arrPreviewPath.add(dir + strId + "_preview" + i + StringUtils.getImageExtension(url));
			}
		}
		// The package path is set even when the server gave no download url, e.g. dir + "42.zip".
		strThemePath = dir + strId + ".zip";
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public int getIntSourceType() {
		return intSourceType;
	}

	public void setIntSourceType(int intSourceType) {
		this.intSourceType = intSourceType;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrAuthor() {
		return strAuthor;
	}

	public void setStrAuthor(String strAuthor) {
		this.strAuthor = strAuthor;
	}

	public String getStrVersion() {
		return strVersion;
	}

	public void setStrVersion(String strVersion) {
		this.strVersion = strVersion;
	}

	public String getStrSource() {
		return strSource;
	}

	public void setStrSource(String strSource) {
		this.strSource = strSource;
	}

	public long getLongSize() {
		return longSize;
	}

	public void setLongSize(long longSize) {
		this.longSize = longSize;
	}

	public long getLongDownloadCount() {
		return longDownloadCount;
	}

	public void setLongDownloadCount(long longDownloadCount) {
		this.longDownloadCount = longDownloadCount;
	}

	public String getStrIconUrl() {
		return strIconUrl;
	}

	public void setStrIconUrl(String strIconUrl) {
		this.strIconUrl = strIconUrl;
	}

	public String getStrIconPath() {
		return strIconPath;
	}

	public void setStrIconPath(String strIconPath) {
		this.strIconPath = strIconPath;
	}

	public String getDailyIcon() {
		return dailyIcon;
	}

	public void setDailyIcon(String dailyIcon) {
		this.dailyIcon = dailyIcon;
	}

	public List<String> getArrPreviewUrl() {
		return arrPreviewUrl;
	}

	public void setArrPreviewUrl(List<String> arrPreviewUrl) {
		this.arrPreviewUrl = arrPreviewUrl;
	}

	public List<String> getArrPreviewPath() {
		return arrPreviewPath;
	}

	public void setArrPreviewPath(List<String> arrPreviewPath) {
		this.arrPreviewPath = arrPreviewPath;
	}

	public String getStrThemeUrl() {
		return strThemeUrl;
	}

	public void setStrThemeUrl(String strThemeUrl) {
		this.strThemeUrl = strThemeUrl;
	}

	public String getStrThemePath() {
		return strThemePath;
	}

	public void setStrThemePath(String strThemePath) {
		this.strThemePath = strThemePath;
	}

	public long getLongUpdateTime() {
		return longUpdateTime;
	}

	public void setLongUpdateTime(long longUpdateTime) {
		this.longUpdateTime = longUpdateTime;
	}

	public long getLongLocalTime() {
		return longLocalTime;
	}

	public void setLongLocalTime(long longLocalTime) {
		this.longLocalTime = longLocalTime;
	}

	public int getPointsflag() {
		return pointsflag;
	}

	public void setPointsflag(int pointsflag) {
		this.pointsflag = pointsflag;
	}

	public int getConsumePoints() {
		return consumePoints;
	}

	public void setConsumePoints(int consumePoints) {
		this.consumePoints = consumePoints;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesktopIcon() {
		return desktopIcon;
	}

	public void setDesktopIcon(String desktopIcon) {
		this.desktopIcon = desktopIcon;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public int getClickActionType() {
		return clickActionType;
	}

	public void setClickActionType(int clickActionType) {
		this.clickActionType = clickActionType;
	}

	public int getWithinSystem() {
		return withinSystem;
	}

	public void setWithinSystem(int withinSystem) {
		this.withinSystem = withinSystem;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getStrThemeType() {
		return strThemeType;
	}

	public void setStrThemeType(int strThemeType) {
		this.strThemeType = strThemeType;
	}

	/**
	 * The id the stats report, with the server's tracking id when it gave one.
	 */
	public String getResIdAndTid() {
		// E.g. strId "42" with tid "7" gives "42_7". An empty or null tid gives "42".
		return TextUtils.isEmpty(tid) ? strId : strId + "_" + tid;
	}

	@Override
	public String toString() {
		return "Theme[" + strId + ", " + strName + "]";
	}
}
