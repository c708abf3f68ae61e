/*
 * Keeps one full-screen media page per installed media package, keyed by package name, and fits
 * those pages into the workspace's page order next to its other reserved pages. loadMediaWidgets
 * rebuilds the map from the installed media widgets, and bindMediaWidgets then attaches each page
 * to the workspace and pauses it. addPackages and removePackages keep the map and workspace in
 * step as packages come and go. Page-switch and scroll callbacks resume the media page in view and
 * pause every other one. In NORMAL workspace state the manager also turns the workspace's cell
 * calculation flag on, and in other states it turns it off.
 */
package com.android.launcher5;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.milarix.launcher5.mediaview.MediaSeat;
import com.milarix.launcher5.mediaview.MediaView;
import com.milarix.widget3d.baseview.WidgetInfo;
import com.milarix.widget3d.baseview.WidgetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * manage all media views
 */
public class MediaManager {
	static final String TAG = "MediaManager";
	
	//reserved media page screen ids
	public static final int MEDIA_PAGE_CAMERA_SCREEN_ID = -121;     //camera media page screen Id
	public static final int MEDIA_PAGE_MUSIC_SCREEN_ID = -122;      //music media page screen Id
	   
	//camera and music media page  insert type
	public static final int MEDIA_PAGE_INSERT_TYPE_FIRST = 0;       //camera and music media page's  insert type :the first media in all normal pages
	public static final int MEDIA_PAGE_INSERT_TYPE_LAST = 1;       //camera and music media page's  insert type :the last media in all normal pages
	
	/**
	 * Lazily created by the first getInstance call and shared from then on.
	 */
	private static MediaManager INSTANCE;
	
	/**
	 * Maps a package name to its media page; a package has at most one entry because put replaces
	 * it.
	 */
	private HashMap<String, MediaView> mMediaViewList;
	
	/**
	 * Set when a scroll starts toward a media page and cleared when any scroll ends.
	 */
	private boolean mIsMediaPageMoving = false;    //media page is moving flag
    
    /**
     * A one-shot hint that the caller sets before a scroll; onPageBeginMoving reads it and resets
     * it to false.
     */
    private boolean isMovingLeft = false;
	
	//camera and music media page insert type
	private int mMediaPageInsertType = MEDIA_PAGE_INSERT_TYPE_LAST;
	
	
	/**
	 * The constructor is private, so instances come only from getInstance.
	 */
	private MediaManager(){
		mMediaViewList = new HashMap<String, MediaView>();
	}
	
	//get instance
	public static MediaManager getInstance(){
		if(INSTANCE == null){
			INSTANCE = new MediaManager();
		}
		return INSTANCE;
	}
	   
    public int getMediaPageCount(){
        return mMediaViewList.size();
    }
	
	public int getMediaPageInsertType(){
		return mMediaPageInsertType;
	}
	
	public boolean isMediaPageMoving(){
	    return mIsMediaPageMoving;
	}
	
	//create MediaView
	private MediaView createMediaView(Context context, WidgetInfo widget3dInfo, Workspace workspace){
		Log.d(TAG, "[MediaManager][createMediaView] widget3dInfo" + widget3dInfo.componentName.getPackageName());
		
		// Each page gets a freshly allocated widget id, which is bound to the provider before the
		// hosted view is created for that id.
		final int appWidgetId      = WidgetManager.getInstance().allocWidget3DId();
		MediaWidgetItemInfo mediaWidgetItemInfo = new MediaWidgetItemInfo(appWidgetId, widget3dInfo.componentName);
		WidgetManager.getInstance().bindMediaPageId(appWidgetId, widget3dInfo.componentName);
		
		mediaWidgetItemInfo.hostView3D = WidgetManager.getInstance().createMediaView(context,appWidgetId);
		// The tag lets code holding only the hosted view get back to its item info.
		mediaWidgetItemInfo.hostView3D.view.setTag(mediaWidgetItemInfo);
		// The spans take the full column and row counts, and the cell is 0,0, so the widget covers
		// the whole page grid.
		mediaWidgetItemInfo.spanX = (int) LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().getNumColumns();
		mediaWidgetItemInfo.spanY = (int) LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().getNumRows();
		mediaWidgetItemInfo.cellX = 0;
		mediaWidgetItemInfo.cellY = 0;
		// The screen id comes from the plugin, not from the workspace, so each media page carries
		// its own id.
		mediaWidgetItemInfo.screenId = mediaWidgetItemInfo.hostView3D.plugin.getScreenId();
		mediaWidgetItemInfo.container = -100L;
		
		MediaView mMediaView = new MediaView(context, mediaWidgetItemInfo.providerName.getPackageName());
		mMediaView.setMediaItemInfo(mediaWidgetItemInfo);
		
		return mMediaView;
	}
	
	//bind MediaView on workspace
	private void bindMediaView(Context context,MediaView mediaView, Workspace workspace){
		Log.d(TAG, "[MediaManager][bindMediaView] mediaView" + mediaView.getName());
		
		MediaWidgetItemInfo mediaWidgetItemInfo = mediaView.getMediaItemInfo();
		// The page is registered under its screen id in the workspace's id-to-page map before its
		// position in the order is worked out.
		long screenId = mediaWidgetItemInfo.screenId;
		workspace.getWorkspaceScreens().put(screenId, mediaView);
		
		//caculate the index of mediaView position according to the insert type
		ArrayList<Long> screenOrders = workspace.getScreenOrder();
		int insertIndex = caculateMediaPageInsertIndex(workspace, screenId, screenOrders, mMediaPageInsertType);
        // The same index goes into the screen order here and into the workspace's child list
        // below, which keeps the two lists aligned.
        screenOrders.add(insertIndex, screenId);
        
		// A View can have only one parent, so a page left in an earlier container is detached
		// before it is added again.
		ViewGroup parent = (ViewGroup) mediaView.getParent();
		if (parent != null) {
			parent.removeView(mediaView);
		}
		mediaView.clearViews();
		mediaView.resetLauncher((Launcher)context);
		workspace.addView(mediaView, insertIndex);
		
        // The last argument is false and the cell and span values are the ones set in
        // createMediaView.
        workspace.addInScreen(mediaWidgetItemInfo.hostView3D.view, mediaWidgetItemInfo.container, mediaWidgetItemInfo.screenId,
                              mediaWidgetItemInfo.cellX, mediaWidgetItemInfo.cellY, mediaWidgetItemInfo.spanX, mediaWidgetItemInfo.spanY,false);
        // After the insert, the current page is set again using the workspace's current index.
        workspace.setCurrentPage(workspace.getCurrentPage());
	}
	
    //caculate media page insert index; screen ids in [-200, 0) are the reserved pages
    private int caculateMediaPageInsertIndex(Workspace workspace, long mediaScreenId, ArrayList<Long> screenOrders,int insertType)
    {
        // Walks every reserved page (id in [-200, 0); normal pages start at 0) and keeps the
        // result of the last one seen.
        // Example: order [-121, 5, 6], media id -122 gives 0; media id -100 gives 1.
        int result = -1;
        // The LAST and FIRST branches run the same scan and differ only in the fallback used when
        // the order holds no reserved page.
        if (insertType == MEDIA_PAGE_INSERT_TYPE_LAST)
        {
            for (int i = 0; i < screenOrders.size(); i++)
            {
                if (screenOrders.get(i) < 0L && screenOrders.get(i) >= -200L)
                {
                    if (mediaScreenId >= screenOrders.get(i))
                    {
                        result = i + 1;
                    }
                    else
                    {
                        result = i;
                    }
                }
            }

            if (result == -1)
            {
                // With no reserved page present, LAST puts the media page after every existing
                // child. For example, with three children the index is 3.
                result = workspace.getChildCount();
            }
        }
        else
        {
            for (int i = 0; i < screenOrders.size(); i++)
            {
                if (screenOrders.get(i) < 0L && screenOrders.get(i) >= -200L)
                {
                    if (mediaScreenId >= screenOrders.get(i))
                    {
                        result = i + 1;
                    }
                    else
                    {
                        result = i;
                    }
                }
            }
            if (result == -1)
            {
                // With no reserved page present, FIRST puts the media page in front, at index 0.
                result = 0;
            }
        }
        return result;
    }
	
	//querry installed media widgets
	private List<WidgetInfo> querryMediaWidgets(){
		return WidgetManager.getInstance().getInstalledMediaAppInfos();
	}
	
	//querry installed media widgets of a package
	private List<WidgetInfo> querryMediaWidgetByPakage(String packageName){
		return WidgetManager.getInstance().getInstalledMediaAppInfoByPackage(packageName);
	}
	
	//load camera and music MediaView
	public void loadMediaWidgets(Context context, Workspace workspace){
		// Rebuilds the map from scratch; old views (their pages went with the workspace's rebind)
		// give back their seats, plug-ins and ids.
		List<WidgetInfo> widget3DInfoList = querryMediaWidgets();
		// Old views are torn down before the map is cleared; after clear() they would be
		// unreachable.
		for (MediaView old : mMediaViewList.values()) {
			old.clearSeatView();
			old.onDestory();
			WidgetManager.getInstance().deleteMediaIdAndView(old.getMediaItemInfo().appWidgetId);
		}
		mMediaViewList.clear();
		for(WidgetInfo widget3dInfo : widget3DInfoList){
			MediaView mediaView = createMediaView(context, widget3dInfo, workspace);
			mMediaViewList.put(widget3dInfo.componentName.getPackageName(), mediaView);
		}
		
	}
	
	//bind camera and music MediaView to workspace
	public void bindMediaWidgets(Context context,Workspace workspace){
		// Binding follows the HashMap's key order, and each page's index is computed against the
		// order as it stands after the earlier pages were inserted.
		Iterator<String> iter = mMediaViewList.keySet().iterator();
		
		while (iter.hasNext()) {
			String pkgName = (String) iter.next();
			MediaView mediaView = mMediaViewList.get(pkgName);
			bindMediaView(context, mediaView, (Workspace)workspace);
			// Pages start out paused, and only a page-switch or scroll callback resumes the one in
			// view.
			mediaView.onPause();
		}
	}
	
	//update whether the media cell layout is calculated
	public void updateMediaCellLayoutVisibility(Workspace workspace){
		// This method sets the flag both ways. The show and hide variants below each change it in
		// only one direction and leave it alone in the other case.
		boolean showCellLayout = (workspace.getWorkspaceState() == Workspace.State.NORMAL);
		if (showCellLayout) {
            workspace.mIsNeedCalculate = true;
        } else {
            workspace.mIsNeedCalculate = false;
        }
	}
	
	//enable media cell layout calculation in normal state
	public void showMediaCellLayoutIfNecessary(Workspace workspace){
		boolean showCellLayout = (workspace.getWorkspaceState() == Workspace.State.NORMAL);
		if (showCellLayout) {
			workspace.mIsNeedCalculate = true;
		}
	}
	
	//show mediaview on workspace
	private void showMeidaViewOnWorkspace(MediaView mediaView,Workspace workspace){
	}
	
	//add mediaview to workspace
	private void addMediaViewToWorkspace(MediaView mediaView,Workspace workspace){
	}
	
	//disable media cell layout calculation outside normal state
	public void hideMediaCellLayoutIfNecessary(Workspace workspace){
		boolean removeCellLayout = (workspace.getWorkspaceState() != Workspace.State.NORMAL);
		if (removeCellLayout) {
			workspace.mIsNeedCalculate = false;
		}
	}
	
	//hide mediaview on workspace
	private void hideMediaViewOnWorkspace(MediaView mediaView, Workspace workspace){
	}
	
	//remove mediaview from workspace
	private void removeMediaViewFromWorkspace(MediaView mediaView, 
			Activity context, Workspace workspace){
		Log.d(TAG, "[MediaManager][removeMediaViewFromWorkspace] mediaView" + mediaView.getName());
		
		// Layout transitions are off while the page's id leaves the screen map and order. They are
		// turned back on before removeView, so only the view removal can run a transition.
		workspace.disableLayoutTransitions();
		
		long screenId = mediaView.getMediaItemInfo().screenId;
		// The teardown here matches the one in loadMediaWidgets: free the seat, destroy the view,
		// then drop its widget id and view from the widget manager.
		mediaView.clearSeatView();
		mediaView.onDestory();
		WidgetManager.getInstance().deleteMediaIdAndView(mediaView.getMediaItemInfo().appWidgetId);
		workspace.getWorkspaceScreens().remove(Long.valueOf(screenId));
		workspace.getScreenOrder().remove(Long.valueOf(screenId));
		
		workspace.enableLayoutTransitions();
		workspace.removeView(mediaView);
		
		// After the removal, whatever page is now current gets its bottom bar made visible: the
		// seat view if it is a media page, otherwise the launcher's hotseat.
		CellLayout cell = (CellLayout) workspace.getPageAt(workspace.getCurrentPage());
		if (cell instanceof MediaView) {
            MediaSeat seat = ((MediaView) cell).getmMediaSeatView();
			if (seat != null && seat.getVisibility() != View.VISIBLE) {
				seat.setVisibility(View.VISIBLE);
			}
		} else {
			if (((Launcher) context).getHotseat() != null
					&& ((Launcher) context).getHotseat().getVisibility() != View.VISIBLE) {
				((Launcher) context).getHotseat().setVisibility(View.VISIBLE);
			}
		}
		
		workspace.setCurrentPage(workspace.getCurrentPage());
	}
	
	//mediapage onpause
	private void onPause(MediaView mediaView){
		// Only views attached to a parent are paused or resumed; detached views are skipped.
		if (mediaView != null && mediaView.getParent() != null) {
			Log.i(TAG, "[MediaManager][onPause] onPause = " + mediaView.getName());
			mediaView.onPause();
		}
	}
	
	//mediapage onresume
	private void onResume(MediaView mediaView){
		if (mediaView != null && mediaView.getParent() != null) {
			Log.i(TAG, "[MediaManager][onResume] onresume ==" + mediaView.getName());
			mediaView.onResume();
		}
	}
	
	//set mediaview on resume status
	public void setResumeView(View currentView){
		// Every loaded page gets exactly one call. The page whose key equals currentView's name is
		// resumed and all others are paused. If currentView is not a MediaView, every page is
		// paused.
		Iterator<String> iter = mMediaViewList.keySet().iterator();
		
		while (iter.hasNext()) {
			String pkgName = (String) iter.next();
			if(currentView instanceof MediaView && 
					((MediaView)currentView).getName().equals(pkgName)){
				//mediaView set onresume
				onResume((MediaView)currentView);
			}else{
				//mediaView set onpause
	        	onPause(mMediaViewList.get(pkgName));
			}
		}
	}
	
	//mediaview onpause status
	public void setPauseView(){
		Iterator<String> iter = mMediaViewList.keySet().iterator();
		
		while (iter.hasNext()) {
			String pkgName = (String) iter.next();
			onPause(mMediaViewList.get(pkgName));
		}
	}
	
	//page switch listener
	public void notifyPageSwitchListener(Workspace workspace){
		Log.d(TAG,"[MediaManager][notifyPageSwitchListener] notifyPageSwitchListener");
		
		// Outside NORMAL state nothing is resumed or paused.
		boolean isNormalState = workspace.getWorkspaceState() == Workspace.State.NORMAL;
		
		if(isNormalState){
			int currentPageIndex = workspace.getCurrentPage();
			final View view = workspace.getPageAt(currentPageIndex);
			
			//mediaview set onresume
			setResumeView(view);
		}
	}
	
	//page scroll end
	public void onPageEndMoving(Workspace workspace){
        Log.d(TAG,"[MediaManager][onPageEndMoving] onPageEndMoving");
		
		// The moving flag is cleared before the state check, so it resets even when the scroll
		// ends outside NORMAL state.
		mIsMediaPageMoving = false;
		
		boolean isNormalState = workspace.getWorkspaceState() == Workspace.State.NORMAL;
		
		if(isNormalState){
			int currentPageIndex = workspace.getCurrentPage();
			final View view = workspace.getPageAt(currentPageIndex);
			
			//mediaview set onresume
			setResumeView(view);
			
			if(view != null && view instanceof MediaView){
			    MediaView mediaView = (MediaView)view;
				 // onShow runs only on the media page the scroll settled on, after setResumeView
				 // has resumed it.
				 mediaView.onShow();
			}
		}
	}
	
	//page scroll begin
	public void onPageBeginMoving(Workspace workspace){
		Log.d(TAG,"[MediaManager][onPageBeginMoving] onPageBeginMoving getNextPage= " + workspace.getNextPage());
		boolean isNormalState = workspace.getWorkspaceState() == Workspace.State.NORMAL;
		
		if(isNormalState){		    
			int currentPageIndex = workspace.getCurrentPage();
            // By default the target is the page to the right. Example with five pages and cycling
            // on: current 0 moving left gives 4, and current 2 moving left gives 1.
            int nextPageIndex = currentPageIndex + 1;
            if (isMovingLeft())
            {
                if (workspace.isSupportCycleSlidingScreen() && currentPageIndex == 0)
                {
                    nextPageIndex = workspace.getPageCount() - 1;
                }
                else
                {
                    nextPageIndex = currentPageIndex - 1;
                }
                // The left-move hint is consumed here, so the next scroll counts as rightward
                // unless the hint is set again.
                setMovingLeft(false);  
            }
            
			final View view = workspace.getPageAt(nextPageIndex);
			// Pages are resumed early, and the moving flag set, only when the scroll target is a
			// media page.
			if(view != null && view instanceof MediaView){
				mIsMediaPageMoving = true;
				setResumeView(view);
			}
		}
	}
	
	/**
	 * Packages with no media widget are skipped. For the others, only the first widget listed for
	 * the package becomes its page.
	 */
	public void addPackages(String[] packages,Activity context, Workspace workspace){
		for(int i = 0 ; i < packages.length; i++){

			//media widgets of the package
			List<WidgetInfo> widget3DInfoList = querryMediaWidgetByPakage(packages[i]);
			if(widget3DInfoList.size() == 0){
				continue;
			}
			
			MediaView oldView = mMediaViewList.remove(packages[i]);
			if (oldView != null) {
				removeMediaViewFromWorkspace(oldView, context, workspace);
			}
			MediaView mediaView = createMediaView(context, widget3DInfoList.get(0), workspace);
			Log.d(TAG, "[MediaManager][addPackages] mediaView name = " + mediaView.getName()) ;
			
			// A second add of the same package first removes the earlier view from the workspace.
			mMediaViewList.put(packages[i], mediaView);
			bindMediaView(context, mediaView, workspace);
			// When the workspace is not in NORMAL state, the cell calculation flag is switched off
			// after binding.
			if(workspace.getstate() != Workspace.State.NORMAL){
	            hideMediaCellLayoutIfNecessary(workspace);
	        }

		}
	}
	
	public void removePackages(String[] packages,Activity context, Workspace workspace){
		for(int i = 0 ; i < packages.length; i++){
			// The break leaves the loop right after the match, before the map is changed, so the
			// iterator is never advanced past a removal. Names not in the map are ignored.
			Iterator<String> iter = mMediaViewList.keySet().iterator();
			
			while (iter.hasNext()) {
				String pkgName = (String) iter.next();
				
				if(pkgName.equals(packages[i])){
					Log.d(TAG, "[MediaManager][removePackages] packageName")	;
					removeMediaViewFromWorkspace(mMediaViewList.get(pkgName), context, workspace);
					mMediaViewList.remove(packages[i]);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns true when any loaded media page uses the given screen id; an empty map gives false.
	 */
	public boolean checkScreenId(long screenId){
		Iterator<String> iter = mMediaViewList.keySet().iterator();
		
		while (iter.hasNext()) {
			String pkgName = (String) iter.next();
			
			if(mMediaViewList.get(pkgName).getMediaItemInfo().screenId == screenId){
				return true;
			}
		}
		return false;
	}

    public boolean isMovingLeft()
    {
        return isMovingLeft;
    }

    public void setMovingLeft(boolean isMovingLeft)
    {
        Log.d(TAG, "[MediaManager][setMovingLeft] isMovingLeft = " + isMovingLeft);
        this.isMovingLeft = isMovingLeft;
    }
    
    /**
     * Each page receives a scroll progress of 1.0.
     */
    public void resetMediaSeatView(){
        Iterator<String> iter = mMediaViewList.keySet().iterator();
        
        while (iter.hasNext()) {
            String pkgName = iter.next();            
            mMediaViewList.get(pkgName).onScrollProgressChanged(1.0f);
        }
    }
}
