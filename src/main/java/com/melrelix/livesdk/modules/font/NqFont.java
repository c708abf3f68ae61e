package com.melrelix.livesdk.modules.font;

import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.utils.DeviceInfo;
import com.melrelix.livesdk.utils.StringUtils;
import com.torberio.fontsdk.bean.FontInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store font: what the font library lists, where its file and preview are kept here.
 */
public class NqFont implements Serializable {

	/**
	 * This fixes the serialized form's version; fields can be added without breaking earlier
	 * stored objects only while it stays the same.
	 */
	private static final long serialVersionUID = 1L;

	/** The store's font folder on the sdcard. */
	public static final String STORE_LOCAL_PATH_FONT = "/LiveStore/font/";

	/**
	 * String fields start as "" and the library constructor null-checks its strings, so those stay
	 * non-null. The setters store whatever they are given.
	 */
	private String strId = "";
	private String strName = "";
	private String strAuthor = "";
	private long longSize;
	private long longDownloadCount;
	private String strFontUrl = "";
	private String strFontPath = "";
	private String ownwImg = "";
	private List<String> arrPreviewUrl = new ArrayList<String>();
	private List<String> arrPreviewPath = new ArrayList<String>();
	private String thumbnailLocalPath = "";
	private boolean isHot;

	public NqFont() {
	}

	public NqFont(FontInfo info, Context context) {
		strId = StringUtils.nullToEmpty(info.getFontId());
		strName = StringUtils.nullToEmpty(info.getName());
		strAuthor = StringUtils.nullToEmpty(info.getAuthor());
		longSize = info.getSize();
		longDownloadCount = info.getDownloads();
		strFontUrl = StringUtils.nullToEmpty(info.getUrl());
		ownwImg = StringUtils.nullToEmpty(info.getOwnImg());
		isHot = info.isHot();
		// For example, font id "42" gets the file "<sdcard>/LiveStore/font/42.ttf".
		String dir = DeviceInfo.getSdcardPath(context) + STORE_LOCAL_PATH_FONT;
		strFontPath = dir + strId + ".ttf";
		// At most one preview is kept. The url and path are added together so the two lists stay
		// aligned by index, e.g. "42_preview" plus the url's image extension.
		if (!TextUtils.isEmpty(info.getPreview())) {
			arrPreviewUrl.add(info.getPreview());
			arrPreviewPath.add(dir + strId + "_preview" + StringUtils.getImageExtension(info.getPreview()));
		}
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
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

	public String getStrFontUrl() {
		return strFontUrl;
	}

	public void setStrFontUrl(String strFontUrl) {
		this.strFontUrl = strFontUrl;
	}

	public String getStrFontPath() {
		return strFontPath;
	}

	public void setStrFontPath(String strFontPath) {
		this.strFontPath = strFontPath;
	}

	public String getOwnwImg() {
		return ownwImg;
	}

	public void setOwnwImg(String ownwImg) {
		this.ownwImg = ownwImg;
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

	public String getThumbnailLocalPath() {
		return thumbnailLocalPath;
	}

	public void setThumbnailLocalPath(String thumbnailLocalPath) {
		this.thumbnailLocalPath = thumbnailLocalPath;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	@Override
	public String toString() {
		return "NqFont[" + strId + ", " + strName + "]";
	}
}
