package com.melrelix.livesdk.modules.app;

import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.utils.DeviceInfo;
import com.nq.interfaces.launcher.TAppResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An app of the store, as the server sends it and as the cache and local tables keep it.
 */
public class App implements Serializable {

	/**
	 * Fixed, so serialized copies such as the "app" intent extra still read after fields are
	 * added.
	 */
	private static final long serialVersionUID = 1L;

	private String strId;
	private int intSourceType;
	private String strName;
	private String strPackageName;
	private String strDescription;
	private String strDevelopers;
	private String strCategory1;
	private String strCategory2;
	private String strVersion;
	private float floatRate;
	private long longDownloadCount;
	private long longSize;
	private String strIconUrl;
	private String strIconPath;
	/**
	 * Starts empty, so the list can be iterated even when the server sends no pictures.
	 */
	private List<String> arrPreviewUrl = new ArrayList<String>();
	private String strAppUrl;
	private String strAppPath;
	private int intClickActionType;
	private int intDownloadActionType;
	private long longUpdateTime;
	private int rewardPoints;
	private String trackId;
	private String tid;

	public App() {
	}

	/**
	 * The APK is saved as its id under the store's app folder on the external storage.
	 */
	public App(TAppResource res, Context context) {
		strId = res.resourceId;
		strName = res.name;
		strPackageName = res.packageName;
		strDescription = res.description;
		strDevelopers = res.developers;
		strCategory1 = res.classification1;
		strCategory2 = res.classification2;
		strVersion = res.version;
		floatRate = (float) res.score;
		longDownloadCount = res.downloadNum;
		longSize = res.size;
		strIconUrl = res.icon;
		// A null picture list leaves the previews empty.
		if (res.picture != null) {
			arrPreviewUrl.addAll(res.picture);
		}
		strAppUrl = res.linkUrl;
		// Named after the id, so the same app always maps to the same file; strIconPath is not set
		// here.
		strAppPath = DeviceInfo.getSdcardPath(context) + AppConstant.STORE_IMAGE_LOCAL_PATH_APP + strId + ".apk";
		intClickActionType = res.clickActionType;
		intDownloadActionType = res.downActionType;
		longUpdateTime = res.updateTime;
		rewardPoints = res.rewardPoints;
		trackId = res.trackId;
		tid = res.tId;
	}

	/**
	 * Click or download through Google Play (action types 1 and 3).
	 */
	public boolean isGpApp() {
		// Either the click or the download action type being 1 or 3 is enough.
		return intClickActionType == 1 || intClickActionType == 3
				|| intDownloadActionType == 1 || intDownloadActionType == 3;
	}

	public String getResIdAndTid() {
		// Id "42" with tid "7" gives "42#7"; an empty or null tid gives just "42".
		if (TextUtils.isEmpty(tid)) {
			return strId;
		} else {
			return strId + "#" + tid;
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

	public String getStrPackageName() {
		return strPackageName;
	}

	public void setStrPackageName(String strPackageName) {
		this.strPackageName = strPackageName;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	public String getStrDevelopers() {
		return strDevelopers;
	}

	public void setStrDevelopers(String strDevelopers) {
		this.strDevelopers = strDevelopers;
	}

	public String getStrCategory1() {
		return strCategory1;
	}

	public void setStrCategory1(String strCategory1) {
		this.strCategory1 = strCategory1;
	}

	public String getStrCategory2() {
		return strCategory2;
	}

	public void setStrCategory2(String strCategory2) {
		this.strCategory2 = strCategory2;
	}

	public String getStrVersion() {
		return strVersion;
	}

	public void setStrVersion(String strVersion) {
		this.strVersion = strVersion;
	}

	public float getFloatRate() {
		return floatRate;
	}

	public void setFloatRate(float floatRate) {
		this.floatRate = floatRate;
	}

	public long getLongDownloadCount() {
		return longDownloadCount;
	}

	public void setLongDownloadCount(long longDownloadCount) {
		this.longDownloadCount = longDownloadCount;
	}

	public long getLongSize() {
		return longSize;
	}

	public void setLongSize(long longSize) {
		this.longSize = longSize;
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

	public List<String> getArrPreviewUrl() {
		// The live list, not a copy; changes show in this App.
		return arrPreviewUrl;
	}

	public void setArrPreviewUrl(List<String> arrPreviewUrl) {
		// Keeps the passed list itself.
		this.arrPreviewUrl = arrPreviewUrl;
	}

	public String getStrAppUrl() {
		return strAppUrl;
	}

	public void setStrAppUrl(String strAppUrl) {
		this.strAppUrl = strAppUrl;
	}

	public String getStrAppPath() {
		return strAppPath;
	}

	public void setStrAppPath(String strAppPath) {
		this.strAppPath = strAppPath;
	}

	public int getIntClickActionType() {
		return intClickActionType;
	}

	public void setIntClickActionType(int intClickActionType) {
		this.intClickActionType = intClickActionType;
	}

	public int getIntDownloadActionType() {
		return intDownloadActionType;
	}

	public void setIntDownloadActionType(int intDownloadActionType) {
		this.intDownloadActionType = intDownloadActionType;
	}

	public long getLongUpdateTime() {
		return longUpdateTime;
	}

	public void setLongUpdateTime(long longUpdateTime) {
		this.longUpdateTime = longUpdateTime;
	}

	public int getRewardPoints() {
		return rewardPoints;
	}

	public void setRewardPoints(int rewardPoints) {
		this.rewardPoints = rewardPoints;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
