package com.melrelix.livesdk.modules.wallpaper;

import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.utils.DeviceInfo;
import com.melrelix.livesdk.utils.StringUtils;
import com.nq.interfaces.launcher.TWallpaperResource;

import java.io.Serializable;

/**
 * A store wallpaper: what the server describes, where its icon, preview and picture are kept
 * here.
 */
public class Wallpaper implements Serializable {

	/**
	 * A different value would make wallpapers serialized with this one fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * String fields start as "", so a wallpaper made with the empty constructor hands out no null
	 * until a setter stores one.
	 */
	private String strId = "";
	private int intSourceType;
	private String strName = "";
	private String strAuthor = "";
	private long longSize;
	private long longDownloadCount;
	private String strIconUrl = "";
	private String strIconPath = "";
	private String previewPicture = "";
	private String previewPicturePath = "";
	private String strWallpaperUrl = "";
	private String strWallpaperPath = "";
	private long longUpdateTime;
	/**
	 * WallpaperManager.getLocalWallpapers lists a wallpaper with 1 here without checking its
	 * download or its file.
	 */
	private int isSystemDefault;
	private String tid = "";

	public Wallpaper() {
	}

	/**
	 * Icon, preview and picture are kept under the store's wallpaper folder on the sdcard, named
	 * after the wallpaper id.
	 */
	public Wallpaper(TWallpaperResource res, Context context) {
		// intSourceType and isSystemDefault are not taken from the resource and stay 0.
		strId = StringUtils.nullToEmpty(res.resourceId);
		strName = StringUtils.nullToEmpty(res.name);
		strAuthor = StringUtils.nullToEmpty(res.author);
		longSize = res.size;
		longDownloadCount = res.downloadNum;
		strIconUrl = StringUtils.nullToEmpty(res.icon);
		previewPicture = StringUtils.nullToEmpty(res.previewPicture);
		strWallpaperUrl = StringUtils.nullToEmpty(res.picture);
		longUpdateTime = res.publishTime;
		tid = StringUtils.nullToEmpty(res.tId);

		// The id is appended straight to this folder with no separator. For example, id 12 gives
		// 12_icon, 12_preview and 12, each followed by getImageExtension of its own URL.
		String dir = DeviceInfo.getSdcardPath(context) + WallpaperConstants.STORE_IMAGE_LOCAL_PATH_WALLPAPER;
		// A missing URL leaves its path as "", which applyWallpaper and deleteWallpaper treat as
		// no file.
		if (!TextUtils.isEmpty(strIconUrl)) {
			strIconPath = dir + strId + "_icon" + StringUtils.getImageExtension(strIconUrl);
		}
		if (!TextUtils.isEmpty(previewPicture)) {
			previewPicturePath = dir + strId + "_preview" + StringUtils.getImageExtension(previewPicture);
		}
		if (!TextUtils.isEmpty(strWallpaperUrl)) {
			strWallpaperPath = dir + strId + StringUtils.getImageExtension(strWallpaperUrl);
		}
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

	public String getPreviewPicture() {
		return previewPicture;
	}

	public void setPreviewPicture(String previewPicture) {
		this.previewPicture = previewPicture;
	}

	public String getPreviewPicturePath() {
		return previewPicturePath;
	}

	public void setPreviewPicturePath(String previewPicturePath) {
		this.previewPicturePath = previewPicturePath;
	}

	public String getStrWallpaperUrl() {
		return strWallpaperUrl;
	}

	public void setStrWallpaperUrl(String strWallpaperUrl) {
		this.strWallpaperUrl = strWallpaperUrl;
	}

	public String getStrWallpaperPath() {
		return strWallpaperPath;
	}

	public void setStrWallpaperPath(String strWallpaperPath) {
		this.strWallpaperPath = strWallpaperPath;
	}

	public long getLongUpdateTime() {
		return longUpdateTime;
	}

	public void setLongUpdateTime(long longUpdateTime) {
		this.longUpdateTime = longUpdateTime;
	}

	public int getIsSystemDefault() {
		return isSystemDefault;
	}

	public void setIsSystemDefault(int isSystemDefault) {
		this.isSystemDefault = isSystemDefault;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getResIdAndTid() {
		// Id 12 with tid 3 gives "12_3"; with an empty tid the result is just "12".
		return TextUtils.isEmpty(tid) ? strId : strId + "_" + tid;
	}

	@Override
	public String toString() {
		return "Wallpaper[" + strId + ", " + strName + "]";
	}
}
