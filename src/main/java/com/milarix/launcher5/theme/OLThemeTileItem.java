/*
 * A theme tile's state holder: its thumbnail, one preview source, type code, selection and
 * long-press flags, name and an attached theme object. The three actions click, delete and apply
 * pass the item itself to the listener given at construction, which does the real work. Every
 * field is only stored here. None of the setters checks its value against the others, so a caller
 * can set several preview sources at once.
 */
package com.milarix.launcher5.theme;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class OLThemeTileItem {
	/**
	 * Type codes 100 to 106 are distinct ints; themeType starts as THEME_TYPE_ONLINE unless
	 * setThemeType is called.
	 */
	public static final int THEME_TYPE_LOCAL = 100;
	public static final int THEME_TYPE_ONLINE = 101;
	public static final int THEME_TYPE_BUILTIN = 102;
	public static final int THEME_TYPE_ICON_FILTER_NORMAL = 103;
	public static final int THEME_TYPE_ICON_FILTER_LQT = 104;
	public static final int THEME_TYPE_ICON_FILTER_LQT_ONLINE = 105;
	public static final int THEME_TYPE_ASSETS_BUILTIN = 106;

	private Drawable themeThumb;
	private boolean isSelectable = true;
	public String mName;
	private boolean isNamelessTheme = false;
	private OLThemeTileListener mListener;
	/**
	 * Preview sources default to null or 0 and stay unset unless a constructor or setter fills
	 * them.
	 */
	private Uri previewUri = null;
	private int previewResId = 0;
	private String previewPath = null;
	private String assetPreviewFileName = null;
	/**
	 * Starts as an empty string, not null, so callers can compare it without a null check.
	 */
	private String themeResId = "";
	private boolean isLongPressable = true;
	private boolean isSelected = false;
	private int themeType = THEME_TYPE_ONLINE;
	private boolean isNeedRefreshItemView = false;
	public int viewIndex = 0;//主题在列表中的索引

	private Object themeObject;//主题的Theme对象

	/**
	 * The listener is required, because click, delete and apply call it with no null check.
	 */
	public OLThemeTileItem(OLThemeTileListener listener) {
		mListener = listener;
	}

	public OLThemeTileItem(OLThemeTileListener listener, Drawable thumb) {
		mListener = listener;
		themeThumb = thumb;
	}

	/**
	 * Each of the three-argument constructors fills exactly one preview source: a resource id, a
	 * Uri or an asset file name.
	 */
	public OLThemeTileItem(OLThemeTileListener listener, Drawable thumb, int resId) {
		mListener = listener;
		themeThumb = thumb;
		setPreviewResId(resId);
	}

	public OLThemeTileItem(OLThemeTileListener listener, Drawable thumb, Uri uri) {
		mListener = listener;
		themeThumb = thumb;
		previewUri = uri;
	}
	
	public OLThemeTileItem(OLThemeTileListener listener, Drawable thumb, String assetsFileName) {
		mListener = listener;
		themeThumb = thumb;
		setAssetPreviewFileName(assetsFileName);
	}

	/**
	 * Hands this item to the listener, so the handler can read its type, name and theme object.
	 */
	public void click() {
		mListener.onClick(this);
	}

	public void delete() {
		mListener.onDelete(this);
	}

	public void apply() {
		mListener.onApply(this);
	}

	/**
	 * The item keeps its own selectable and nameless flags and never consults the listener's
	 * methods of the same names.
	 */
	public boolean isSelectable() {
		return isSelectable;
	}

	public void setSelectable(boolean selectable) {
		isSelectable = selectable;
	}

	public boolean isNamelessTheme() {
		return isNamelessTheme;
	}

	public void setNamelessTheme(boolean isNamelessTheme) {
		this.isNamelessTheme = isNamelessTheme;
	}

	public Drawable getThemeThumb() {
		return themeThumb;
	}

	public void setThemeThumb(Drawable themeThumb) {
		this.themeThumb = themeThumb;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isLongPressable() {
		return isLongPressable;
	}

	public void setLongPressable(boolean isLongPressable) {
		this.isLongPressable = isLongPressable;
	}

	public Uri getPreviewUri() {
		return previewUri;
	}

	public void setPreviewUri(Uri previewUri) {
		this.previewUri = previewUri;
	}

	/**
	 * @return the themeObject
	 */
	public Object getThemeObject() {
		return themeObject;
	}

	/**
	 * @param themeObject the themeObject to set
	 */
	public void setThemeObject(Object themeObject) {
		this.themeObject = themeObject;
	}

	public int getPreviewResId() {
		return previewResId;
	}

	public void setPreviewResId(int previewResId) {
		this.previewResId = previewResId;
	}

	public String getThemeResId() {
		return themeResId;
	}

	public void setThemeResId(String themeResId) {
		this.themeResId = themeResId;
	}
	
	public int getThemeType() {
		return themeType;
	}

	public void setThemeType(int themeType) {
		this.themeType = themeType;
	}
	
	public boolean isNeedRefreshItemView() {
		return isNeedRefreshItemView;
	}

	public void setNeedRefreshItemView(boolean isNeedRefreshItemView) {
		this.isNeedRefreshItemView = isNeedRefreshItemView;
	}

	public String getPreviewPath() {

		return previewPath;
	}

	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	public String getAssetPreviewFileName() {
		return assetPreviewFileName;
	}

	public void setAssetPreviewFileName(String assetPreviewFileName) {
		this.assetPreviewFileName = assetPreviewFileName;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}
}
