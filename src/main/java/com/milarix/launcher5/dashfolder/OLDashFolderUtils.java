/*
 * Static helpers that look in the launcher favorites table for an existing item and tell dash
 * folder items apart by their component name.
 */
package com.milarix.launcher5.dashfolder;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.launcher5.LauncherSettings;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;

public class OLDashFolderUtils {
	//判断文件夹是否已经存在
	public static boolean existDashFolder(Context context,String name, Intent intent){
		boolean exist = false;
		// Any null argument gives false without querying.
		if(context == null || name == null || intent == null){
			return exist;
		}
		ContentResolver resolver = context.getContentResolver();  
		Cursor c = null;
		try{  
			c = resolver.query(LauncherSettings.Favorites.CONTENT_URI,  
					new String[]{"title","intent"},   
					"title=? and intent=?", new String[]{name,intent.toUri(0)}, null);  
			exist = c.moveToFirst();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c != null){
				c.close();
			}
		}
		return exist;
	}
	
	//判断是否是DashFolder
	public static boolean isDashFolder(String packageName, String class_name){
		// The package is a prefix match because OLDashFolderInfo appends the folder id to it.
		if(packageName != null && packageName.startsWith(OLDashFolderInfo.PACKAGE_NAME)
				&& class_name != null && class_name.equals(OLDashFolderInfo.CLASS_NAME)){
			return true;
		}
		return false;
	}
	
	public static boolean canDeleteDashFolder(Context context){
		return OLNQSDKLiveAdapter.canDeleteDashFolder(context);
	}
	
}
