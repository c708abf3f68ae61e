/*
 * Caches one OLDashFolder view per folder item id and tracks which one is open. showDashFolder
 * builds a view from XML the first time an item is opened and reuses the cached view afterwards.
 * closeDashFolder only animates and forgets the open view, while removeFolderById and dispose
 * detach and dispose cached views. All callers share the single instance from getInstance.
 */
package com.milarix.launcher5.dashfolder;

import android.content.Context;
import android.view.View;

import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class OLDashFolderManager {
	private HashMap<Long,OLDashFolder> mDashFolderViewHashMap = new HashMap<Long,OLDashFolder>();//保存文件夹的列表
	private static OLDashFolderManager sInstance;
	private OLDashFolder mCurrentDashFolderView;//当前展示文件夹

	public static OLDashFolderManager getInstance(){
		if(sInstance == null){
			sInstance = new OLDashFolderManager();
		}
		return sInstance;
	}

	public OLDashFolder getDashFolderView() {
		return mCurrentDashFolderView;
	}
	
	/**
	 * Does nothing for an unknown id; otherwise the view leaves the cache and is detached and
	 * disposed.
	 */
	public void removeFolderById(long id){
		if(mDashFolderViewHashMap.containsKey(id)){
			OLDashFolder dashIconFolderView = mDashFolderViewHashMap.remove(id);
			if(dashIconFolderView != null){
				dashIconFolderView.removeFromParent();
				dashIconFolderView.dispose();
			}
		}		
	}
	
	//加载文件夹中的内容
	public void showDashFolder(Context context, View foldericon){
        if (foldericon.getTag() instanceof OLDashFolderInfo) {
        	// A tap while any folder is open only closes that folder, without opening the tapped
        	// one; a further tap is needed.
        	if (mCurrentDashFolderView != null) {
				//当我重复单击其他的文件夹的时候，关于其他的文件夹的数据应该给清理掉。
				closeDashFolder();
			}else{
				final OLDashFolderInfo dfi = (OLDashFolderInfo) foldericon.getTag();
	            mCurrentDashFolderView = mDashFolderViewHashMap.get(dfi.id);
	            // The first open builds, binds and caches the view; a cached view is reset and
	            // laid out again instead, so its content is refreshed on every open.
	            if (mCurrentDashFolderView == null) {
	            	mCurrentDashFolderView = OLDashFolder.fromXml(context);
	            	mCurrentDashFolderView.setFolderIcon(foldericon);
	            	mCurrentDashFolderView.bindDashFolderInfo(context, dfi);
	            	mDashFolderViewHashMap.put(dfi.id, mCurrentDashFolderView);
	            	mCurrentDashFolderView.animateOpen();
				}else{
					mCurrentDashFolderView.resetWorkspace(context);
					mCurrentDashFolderView.updateLayout();
					mCurrentDashFolderView.animateOpen();
				}
				OLNQSDKLiveAdapter.onAppStubFolderAction(context, dfi.getFolderInfo().getFolderId(), 1);
			}
		}
	}
	
	public boolean isDashFolderShowing() {
		return mCurrentDashFolderView != null && mCurrentDashFolderView.getParent() != null;
	}
	
	public void closeDashFolder() {
		if (mCurrentDashFolderView != null) {
			mCurrentDashFolderView.doAnimateClose();
			// The view stays in the cache for reuse on the next open.
			mCurrentDashFolderView = null;
		}
	}
	
	public void dispose(){
		Set<Long> keys =  mDashFolderViewHashMap.keySet();  
        Iterator<Long> itor=keys.iterator();  
        while(itor.hasNext()){  
            long key = itor.next();  
            OLDashFolder dashIconFolderView = mDashFolderViewHashMap.get(key);
            if(dashIconFolderView != null){
            	dashIconFolderView.removeFromParent();
            	dashIconFolderView.dispose();
            }
        }
        mDashFolderViewHashMap.clear();
        // The map is left null, so the manager cannot take further folders after this call.
        mDashFolderViewHashMap = null;
        
        if(mCurrentDashFolderView != null){
        	mCurrentDashFolderView.removeFromParent();
        	mCurrentDashFolderView.dispose();
        	mCurrentDashFolderView = null;
        }
	}
	
}
