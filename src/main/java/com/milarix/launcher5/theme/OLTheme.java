/*
 * A serializable record of one theme: preview paths, package, source, zip path, resource folder
 * and resolution, type and display flags. OLThemePreference persists and restores it field by
 * field.
 */
package com.milarix.launcher5.theme;

import java.io.Serializable;
import java.util.List;

public class OLTheme implements Serializable   {
	/**
	 * Fixed so that stored serialized themes still deserialize; changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 3623596551329890505L;
	public List<String> 	themePreviewPath; /*主题所有网络图片路径集合*/
	public String 		themePackageName = ""; /*当前主题的包名*/
	public String 		themeSource = "";/*主题来源*/
	public boolean 		isCurrentTheme; /*是否是当前主题*/
	public boolean 		isAssetsTheme = false; /*如果主题来自于存储在手机的assets文件夹,则设置为true,否则设置为false*/
	public String 		themeZipFilePath = ""; /*不论还没下载的主题还是已经下载的主题,都赋上主题的下载地址，同一个主题都必须用同样的下载地址,否则无法归一这个主题*/
	public String 		themeEntryFilePrefix = ""; /* Theme入口文件名的前缀 */
	public boolean 		isThemeRandomBackboard = true;/*该配置表示是否需要桌面壁纸随主题包一起变更*/
	/**
	 * Numeric source code 1–6 as mapped by OLThemePreference; 0 means unknown.
	 */
	public int 			iconPackageLocation;
	public boolean 		isApplyNewTheme = false;/*是否是最新的主题*/
	public String 		themeResourceFolder = "";/*当前主题资源的文件名*/
	public String       themeResourceResolution = ""; /* 当前主题所处分辨率目录 */

	public String resId = "";
	public String fileName = "";

	public String title = "";
	
	public int themeType = 0;

	/**
	 * Overloads rather than overrides equals(Object), so collections and equals(Object) callers
	 * compare by identity. The result is true only when all three fields are non-null and equal;
	 * two nulls give false. A null argument throws NullPointerException.
	 */
	public boolean equals(OLTheme otherTheme)
    {
        return (otherTheme.themeResourceFolder != null && this.themeResourceFolder != null)
                && (otherTheme.themeZipFilePath != null && this.themeZipFilePath != null)
                && (otherTheme.themeSource != null && this.themeSource != null)
                && otherTheme.themeResourceFolder.equals(this.themeResourceFolder)
                && otherTheme.themeZipFilePath.equals(this.themeZipFilePath)
                && otherTheme.themeSource.equals(this.themeSource);
    }
	
	
}
