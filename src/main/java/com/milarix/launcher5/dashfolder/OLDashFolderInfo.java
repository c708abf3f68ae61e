/*
 * Wraps an AppStubFolder as a launcher shortcut item so it can be stored and shown like an app
 * icon; the constructor takes the folder's name as the title, marks the icon as custom and keeps
 * the folder for its getter and setter.
 */
package com.milarix.launcher5.dashfolder;

import android.content.ComponentName;

import com.android.launcher5.ShortcutInfo;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;

public class OLDashFolderInfo extends ShortcutInfo{
	
    public static final String PACKAGE_NAME = "com.dash.folder";
    public static final String CLASS_NAME = "com.dash.lq";
    
    //当我点击一个文件夹的时候，该变量来记录当前的文件夹是否被点开
    public boolean opened = false;
    
    private AppStubFolder folderInfo;
    
    public OLDashFolderInfo(AppStubFolder folderInfo) {
    	super();
        this.title = folderInfo.getName();// 这个变量用来记录文件夹的名称
        // 这样的组合可以保证文件夹的在数据库中的唯一性
    	ComponentName cn = new ComponentName(PACKAGE_NAME+folderInfo.getFolderId(), CLASS_NAME);
        setComponentName(cn);
        this.folderInfo = folderInfo;
        //设置当前的文件夹是自定义的图标
        customIcon = true;
    }

	public AppStubFolder getFolderInfo() {
		return folderInfo;
	}

	public void setFolderInfo(AppStubFolder folderInfo) {
		this.folderInfo = folderInfo;
	}
    
}
