/*
 * Shows the available themes as tiles in four horizontal rows: a store entry, the default theme,
 * built-in themes and downloaded themes. Tapping a tile shows its preview in the crop view, and
 * the action-bar button applies the selected theme and finishes with RESULT_OK. init builds the
 * views and listeners before any tile exists. The default tile is added at once, built-in and
 * downloaded tiles come from a background AsyncTask through onProgressUpdate, and themes
 * downloaded later arrive through onThemeDownload, a worker thread and the Handler. Every theme
 * tile except the store entry goes through addThemeTile, which picks its row, wires its listeners
 * and marks the tile whose id matches mOldItem as current. mSelectedThumb (the tapped tile) and
 * mCurrentThumb (the applied one) are shared by the click, long-press, action-mode and apply
 * paths.
 */
package com.milarix.launcher5.theme;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher5.FastBitmapDrawable;
import com.android.launcher5.LauncherAppState;
import com.android.launcher5.mi.changhong.R;
import com.milarix.LqServiceUpdater.LqService;
import com.milarix.launcher5.iconfilter.parser.LqThemeParser;
import com.milarix.launcher5.nqsdk.OLConfigManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.theme.resources.OLResourceManager;
import com.milarix.launcher5.theme.utils.OLThemeFileUtils;
import com.milarix.launcher5.theme.view.OLThemeTileView;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.utils.OLLogUtils;
import com.milarix.launcher5.utils.OLToastUtil;
import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.daily.DailyListListener;
import com.melrelix.livesdk.modules.locker.Locker;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeListListener;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements UpdateListener so the live SDK can report downloaded and deleted themes, and
 * registers for it in init. Many of the other SDK callbacks below have empty bodies.
 */
public class OLThemePickerActivity extends OLThemePreviewCropActivity implements UpdateListener {
	
	
	
	/**
	 * Id given to the default tile, and the fallback value of mOldItem when the SDK reports no
	 * current theme.
	 */
	public static final String DEFAULT_THEME = "default";
	/**
	 * Value of Message.what used when onThemeDownload's worker thread hands a finished tile item
	 * to the Handler.
	 */
	private static final int MSG_CREATE_NEW_DOWNLOAD_THEME=100;
	private static final int TILE_SOURCE_PREVIEW_SIZE = 1024;
	/**
	 * Created at most once by createUserFileThemeItem.
	 */
	private LoadThemeTask mLoadThemeTask;
	/**
	 * Monitor held by addThemeTile while it decides between queueing an item and building its
	 * view.
	 */
	private Object lock=new Object();
	/**
	 * While false, addThemeTile parks items in mTempTileItems instead of creating views;
	 * checkThemeTileCount adds them once this is true again.
	 */
	private boolean isThemePreviewShow=true;
	/**
	 * Set to true by the local-theme callback once the downloaded list has been processed, or when
	 * that query fails.
	 */
	private boolean isCompletedLoading = false;
	
	/**
	 * Items waiting for the strip to be shown; it must exist before the first addThemeTile, which
	 * is why initData runs before any tile is created.
	 */
	private ArrayList<OLThemeTileItem> mTempTileItems;
	private View mThemePreviewStrip;
	private LinearLayout mMasterThemePreviewList;
	private View mUnableLoadThemePreview;
	private LinearLayout mSystemThemeView;
	private LinearLayout mUserDownLoadThemeView;
	private LinearLayout mBuiltInThemeView;
	private LinearLayout mOnlineStoreView;
	/**
	 * Tile last tapped outside action mode; the action-bar button applies its item, and
	 * onDestroyActionMode restores its highlight.
	 */
	private View mSelectedThumb;
	/**
	 * Tile of the theme that is in use; onApply moves the current marker from it to
	 * mSelectedThumb.
	 */
	private View mCurrentThumb;
	private boolean mIgnoreNextTap;
	
	/**
	 * Id of the theme current at start (or DEFAULT_THEME); tiles with this id start as current,
	 * and onApply compares against it to detect re-applying the same theme.
	 */
	private String mOldItem;
	private Animator.AnimatorListener mPreviewStripAnimListener;
    private ActionMode.Callback mActionModeCallback;
    private ActionMode mActionMode;
    private View.OnClickListener mThumbnailOnClickListener;
    private View.OnLongClickListener mLongClickListener;
	 
	   /**
	    * Built during construction, so it uses the looper of the activity's main thread; tile
	    * items created on onThemeDownload's worker thread therefore reach addThemeTile and the
	    * view hierarchy on that thread.
	    */
	   Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_CREATE_NEW_DOWNLOAD_THEME:
					Object localTheme = msg.obj;
					if(localTheme instanceof OLThemeTileItem){
						 addThemeTile((OLThemeTileItem)localTheme);
					}else{
						OLLogUtils.e("jdoe", "Object is not OLThemeTileItem");
					}
					break;
				default:
					break;
				}
			}
    	
    };
    /**
     * Order matters: mOldItem must be known before any tile compares its id; views, mTempTileItems
     * and both click listeners must exist before addThemeTile runs; and the layout transition is
     * set before downloaded tiles are inserted. The store and default tiles are added
     * synchronously, and the built-in and downloaded tiles follow asynchronously.
     */
    @Override
	protected void init() {
        // 注册在线主题监听
    	OLNQSDKLiveAdapter.registerOnUpdateListener(this, this);
    	mOldItem = OLNQSDKLiveAdapter.getCurrentThemeID(this);
    	// A null or empty id maps to "default", so the default tile is then marked as current.
    	if (mOldItem == null || mOldItem.equals("")){
    		mOldItem = DEFAULT_THEME;
    	}
    	OLLogUtils.i("jdoe", "Current theme ID="+mOldItem);
		initView();
		initData();
		initCropView();
        initClickListener();
        initActionBar();
		initActionMode();
		initializeScrollForRtl();
		createSmoothLayoutTransition();

		// 创建views
		createOnlineStoreItem();
		createLocalDefaultThemeItem();
		createUserFileThemeItem();// 加载已下载的
		
	}
    private void initData(){
    	mTempTileItems = new ArrayList<OLThemeTileItem>();
    }
	private void initClickListener(){
		mThumbnailOnClickListener=new View.OnClickListener() {

		
			// Outside action mode, a selectable tile becomes the only highlighted tile and the new
			// mSelectedThumb. The item's click() runs whether or not the tile is selectable. In
			// action mode, taps on tiles that are not long-clickable do nothing.
			public void onClick(View v) {
				// 是否响应动作
				if (mActionMode!=null) {
					if (v.isLongClickable() ) {
						mLongClickListener.onLongClick(v);
						return;
					}
				}else {
					OLThemeTileItem info = (OLThemeTileItem) v.getTag();
					if (info.isSelectable()) {
						if (mSelectedThumb!=null) {
							mSelectedThumb.setSelected(false);
							mSelectedThumb=null;
						}
						mSelectedThumb=v;
						v.setSelected(true);
						// Selection is announced for accessibility only on API level 19 and above,
						// using the tile's content description.
						if (Build.VERSION.SDK_INT >=19) {
							v.announceForAccessibility(getString(R.string.announce_selection,v.getContentDescription()));
						}
					}
					info.click();
				}
				
				
				
			}
		};
		mLongClickListener=new View.OnLongClickListener() {
			
			// Only OLThemeTileView instances get this listener (see addThemeTile), so the cast
			// holds.
			public boolean onLongClick(View view) {
				OLThemeTileView actionTileView=(OLThemeTileView)view;
				Object temp = actionTileView.getTag();
				if (temp instanceof OLThemeTileItem) {
				    ((OLThemeTileItem)temp).isLongPressable();
				}
				if (mActionMode!=null) {
					// In action mode a tap or a long press toggles the tile's check.
					actionTileView.setSelected(!actionTileView.isSelected());
					mActionMode.invalidate();
				}else {
                    // Outside action mode, every tile in the downloaded and system rows is
                    // unchecked first, so the checked set starts with just the pressed tile; that
                    // also removes the normal selection highlight, which onDestroyActionMode puts
                    // back on mSelectedThumb.
                    int childCount=mUserDownLoadThemeView.getChildCount();
                    int systemViewCount =mSystemThemeView.getChildCount();
					for (int i = 0; i <childCount; i++) {
						mUserDownLoadThemeView.getChildAt(i).setSelected(false);
					}
					for (int i = 0; i <systemViewCount; i++) {
						mSystemThemeView.getChildAt(i).setSelected(false);
					}	
					// The long-pressed tile is checked before the mode starts, so its first count is 1.
					actionTileView.setSelected(true);
					// startActionMode calls onCreateActionMode and then onPrepareActionMode, and
					// the returned mode is stored so that later taps take the toggle path.
					mActionMode = startActionMode(mActionModeCallback);
				}
	            return true;
			}
		};
	}
	/**
	 * Must run before anything reads the view fields; mCropView is a field of the parent class
	 * that is assigned here.
	 */
	private void initView() {
		setContentView(R.layout.ol_theme_picker);
		mCropView = (ImageView) findViewById(R.id.cropView);
		mThemePreviewStrip = findViewById(R.id.theme_preview_strip);
		mMasterThemePreviewList = (LinearLayout) findViewById(R.id.theme_preview_list);
		mUnableLoadThemePreview = findViewById(R.id.unable_load_view);
		mSystemThemeView = (LinearLayout)findViewById(R.id.theme_preview_view_02);
		mOnlineStoreView = (LinearLayout)findViewById(R.id.theme_preview_view_01);
		mUserDownLoadThemeView = (LinearLayout)findViewById(R.id.theme_preview_view_04);
		mBuiltInThemeView = (LinearLayout)findViewById(R.id.theme_preview_view_03);
	}
	/**
	 * Moves the strip by bottom padding rather than translation; the float is truncated, so 48.7
	 * becomes 48 px.
	 */
	public void setThemeStripYOffset(float yTrans) {
		mThemePreviewStrip.setPadding(0, 0, 0, (int) yTrans);
	}
	
	/**
	 * The parser is chosen by a case-sensitive suffix: "/x/a.zip" goes to the zip parser,
	 * "/x/a.zt1" goes to the ZT1 parser, and any other path, including "A.ZIP", yields null.
	 */
	private OLTheme parseFileToTheme(File file) {
		OLTheme item =null;
		String filePath = file.getAbsolutePath();
		if (filePath==null||filePath.equals("")) {
			return null;
		}
		if (filePath.endsWith(".zip")) {
			item = OLThemeFileUtils.parseZipFileToTheme(file);
		} else if (filePath.endsWith(".zt1")) {
			item = OLThemeFileUtils.parseZT1Theme(file);
		}
		return item;
	}
	private void initCropView() {
	}
	/**
	 * Children of the downloaded row animate for 200 ms when tiles are added. Removals are not
	 * animated, and the remaining tiles start closing the gap with no delay.
	 */
	private void createSmoothLayoutTransition() {
		// Use a smoother animation when adding to the downloaded theme list
		LayoutTransition transitioner = new LayoutTransition();
		transitioner.setDuration(200);
		transitioner.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
		// Do not animate removals
		transitioner.setAnimator(LayoutTransition.DISAPPEARING, null);
		mUserDownLoadThemeView.setLayoutTransition(transitioner);
	}
	private void initActionMode(){
		mActionModeCallback = new ActionMode.Callback() {
    		
    		// Inflates the delete menu; returning true lets the mode start.
    		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				MenuInflater inflater = mode.getMenuInflater();
				inflater.inflate(R.menu.ol_cab_delete_themes, menu);
	            return true;
	        }
	        
	        // Runs when the mode starts and after each invalidate. A count of 0 ends the mode;
	        // otherwise the title is the plural string for the count, so 3 checked tiles use the
	        // "3" quantity form.
	        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
	            int numberSelected = numCheckedItems();
	            if (numberSelected == 0) {
	                mode.finish();
	            } else {
					mode.setTitle(getResources().getQuantityString(
							R.plurals.number_of_items_selected, numberSelected,
							numberSelected));
	            }
	            return true;
	        }
	        
	        // Counts only the downloaded row, the only row whose tiles can be deleted here.
	        private int numCheckedItems() {
	            int childCount = mUserDownLoadThemeView.getChildCount();
	            int total = 0;
	            for (int i = 0; i < childCount; i++) {
	            	OLThemeTileView v = (OLThemeTileView) mUserDownLoadThemeView.getChildAt(i);
	            	if (v.isSelected()) {
	            		total++;
	            	}
	            }
	            return total;
	        }
	
	        
	        // Selected tiles are collected first and removed in a second pass, because removing
	        // views while indexing the children would shift later indices and skip tiles. A
	        // removed tile that was mSelectedThumb is cleared, so the action-bar button cannot
	        // apply a tile that has left the view. Finishing the mode then runs
	        // onDestroyActionMode.
	        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
	        	boolean handled = false;
				if (item.getItemId() == R.id.theme_actionmode_menu_delete) {
	                int childCount = mUserDownLoadThemeView.getChildCount();
	                ArrayList<View> viewsToRemove = new ArrayList<View>();
	                for (int i = 0; i < childCount; i++) {
	                	OLThemeTileView v = (OLThemeTileView) mUserDownLoadThemeView.getChildAt(i);
	                	// The store keeps the theme in use, so its tile stays.
	                	if (v.isSelected() && !v.isCurrent()) {
	                		((OLThemeTileItem) v.getTag()).delete();
	                		viewsToRemove.add(v);
	                	}
	                }
	                
	                for (View v : viewsToRemove) {
	                	if (v == mSelectedThumb) {
	                		mSelectedThumb = null;
	                	}
	                	mUserDownLoadThemeView.removeView(v);
	                }
	                
	                
	                mode.finish();
	                handled = true;
	            }        
	        	
	            return handled;
	            
	        }
	        
	   
	        // Unchecks every downloaded tile, restores the highlight on mSelectedThumb if it still
	        // exists, and clears mActionMode so later taps take the normal selection path.
	        public void onDestroyActionMode(ActionMode mode) {
				int childCount = mUserDownLoadThemeView.getChildCount();
				for (int i = 0; i < childCount; i++) {
					OLThemeTileView v = (OLThemeTileView) mUserDownLoadThemeView
							.getChildAt(i);
					v.setSelected(false);
				}
	            if(mSelectedThumb!=null){
	            	mSelectedThumb.setSelected(true);
	            }
	            mActionMode = null;
	        }
        };
	}
	/**
	 * Applies only when the scroll container lays out right-to-left.
	 */
	private void initializeScrollForRtl() {
		final HorizontalScrollView scroll = (HorizontalScrollView)findViewById(R.id.theme_scroll_container);
		if(scroll.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
			ViewTreeObserver observer = scroll.getViewTreeObserver();
			//main trick to put scrollbar on right side is to call scrollTo(ScrollX) inside onGlobalLayoutListener
			ViewTreeObserver.OnGlobalLayoutListener scrollCallback = new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// Scrolling to the full list width places the view at the right end, where the
					// first items sit in RTL. The listener removes itself, so this runs once after
					// the first layout.
					scroll.scrollTo(mMasterThemePreviewList.getWidth(), 0);
					scroll.getViewTreeObserver().
					removeOnGlobalLayoutListener(this);
				}
			};
			observer.addOnGlobalLayoutListener(scrollCallback);
		}
	}
	/**
	 * The whole custom action-bar view acts as the apply button. With no mSelectedThumb, a tap
	 * does nothing.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.ol_actionbar_set_theme);
		actionBar.getCustomView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mSelectedThumb != null) {
						if(mSelectedThumb.getTag() instanceof OLThemeTileItem){
							OLThemeTileItem info =((OLThemeTileItem)mSelectedThumb.getTag());
							info.apply();
						}else{
							OLLogUtils.e("jdoe", "ActionBar onClick error,SelectedThumb.getTag() is not OLThemeTileItem");
						}
				}
			}
		});
	}
	/**
	 * Thumbnail size in pixels comes from the two dimension resources and is shared by all tiles
	 * built here.
	 */
	private static Point getDefaultThumbnailSize(Resources res) {
		int width = (int) res.getDimensionPixelSize(R.dimen.themeThumbnailWidth);
		int height = (int) res.getDimensionPixelSize(R.dimen.themeThumbnailHeight);
		return new Point(width, height);
	}
	/**
	 * Uses the first available source in this order: uri, then bytes, then asset file name, then
	 * resource id. With none of them, or if the crop task constructor throws, the result is null.
	 */
	private Bitmap createThumbnail(Point size, Context context, Uri uri, byte[] imageBytes,
			Resources res, int resId,String assetFileName, int rotation, boolean leftAligned) {
		int width = size.x;
		int height = size.y;
		BitmapCropTask cropTask = null;
		Bitmap result = null;
		try {
			if (uri != null) {
				cropTask = new BitmapCropTask(context, uri, null, rotation, width, height, true, null);
			} else if (imageBytes != null) {
				cropTask = new BitmapCropTask(imageBytes, null, rotation, width, height, true, null);
			} else if (assetFileName != null) {
				cropTask = new BitmapCropTask(context, null, rotation, width, height, true, assetFileName, null);
			} else if (resId != 0) {
				cropTask = new BitmapCropTask(context, res, resId, null, rotation, width, height, true, null);
			}
			else {
			    return result;
			}
		} catch (Exception e) {
			OLLogUtils.e("jdoe", "createThumbnail() Exception!", e);
			return result;
		}
		Point bounds = cropTask.getImageBounds();
		// Missing or zero image bounds cannot give a crop rectangle, so no thumbnail is made.
		if (bounds == null||bounds.x==0||bounds.y==0){
			return result;
		}
		// The bounds are rotated so the crop rectangle fits the image as it will be displayed. For
		// example, 1200x800 rotated 90 degrees maps to (-800, 1200), and the absolute values give
		// 800x1200.
		Matrix rotateMatrix = new Matrix();
		rotateMatrix.setRotate(rotation);
		float[] rotatedBounds = new float[] { bounds.x, bounds.y };
		rotateMatrix.mapPoints(rotatedBounds);
		rotatedBounds[0] = Math.abs(rotatedBounds[0]);
		rotatedBounds[1] = Math.abs(rotatedBounds[1]);
		
		RectF cropRect = getMaxCropRect(
				(int) rotatedBounds[0], (int) rotatedBounds[1],
				width, height, leftAligned);
		cropTask.setCropBounds(cropRect);
		
		// The result stays null when cropping fails.
		if (cropTask.cropBitmap()) {
			result = cropTask.getCroppedBitmap();
		}
		
		return result;
	}
	/**
	 * The store tile is inserted first in its row and tinted with translucent gray. It gets its
	 * own click listener, so tapping it opens the store rather than selecting it; its item is
	 * neither selectable nor long-pressable.
	 */
	private void createOnlineStoreItem() {
		FrameLayout onlineThemeTile = (FrameLayout) getLayoutInflater().inflate(
				R.layout.ol_theme_store_preview_item, mOnlineStoreView, false);
		mOnlineStoreView.addView(onlineThemeTile, 0);
		// Tint the online store thumbnail
		ImageView galleryThumbnailBg = (ImageView)onlineThemeTile.findViewById(
				R.id.theme_store_image);
		int colorOverlay = getResources().getColor(R.color.wallpaper_picker_translucent_gray);
		galleryThumbnailBg.setColorFilter(colorOverlay, PorterDuff.Mode.SRC_ATOP);
		OLThemeTileItem info = new OLThemeTileItem(this.mThemeTileListener);
		info.setNamelessTheme(true);
		info.setSelectable(false);
		info.setLongPressable(false);
		onlineThemeTile.setTag(info);
		onlineThemeTile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OLNQSDKLiveAdapter.gotoStore(OLThemePickerActivity.this, 1, 2);
			}
		});
	}

	/**
	 * 异步加载内置主题和已下载的主题
	 */
	private void createUserFileThemeItem(){
		// An AsyncTask can run only once, and this guard also keeps a second call from loading the
		// lists twice.
		if (mLoadThemeTask == null) {
			mLoadThemeTask = new LoadThemeTask();
			mLoadThemeTask.execute();
		}
	}
	/**
	 * The default theme's tile uses an asset preview. A null thumbnail is only logged, and the
	 * tile is still added with an empty image.
	 */
	private void createLocalDefaultThemeItem(){
		OLTheme theme = OLResourceManager.getInstance().getDefaultTheme();
		String assetFileName=OLConfigUtils.getDefaultAssetThemePreviewPath();
		Drawable d = getDrawableThumbnail(null, null, null, 0, assetFileName);
		if(d == null){
			OLLogUtils.e("jdoe","createLocalDefaultThemeItem()=> thumbDrawable=null");
		}
		OLThemeTileItem item = new OLThemeTileItem(mThemeTileListener, d,assetFileName);
		item.setThemeObject(theme);
		item.setThemeType(OLThemeTileItem.THEME_TYPE_LOCAL);
		item.setThemeResId(DEFAULT_THEME);
		item.setLongPressable(false);
		// Matching mOldItem makes addThemeTile mark this tile as current and select it.
		if (item.getThemeResId().equals(mOldItem)) {
			item.setSelected(true);
		}
		addThemeTile(item);
	}
	
	/**
	 * Each queued item is inserted at index 0, so later items end up first: queue [A, B] shows B,
	 * A. Items whose view index was set by LoadThemeTask lose that position here.
	 */
	private void checkThemeTileCount() {
		if(isThemePreviewShow&&mTempTileItems.size()>0){
			OLLogUtils.i("jdoe", "checkThemeTileCount() start add=>Theme tile Temp list size="+mTempTileItems.size());
			for (int i = 0; i < mTempTileItems.size(); i++) {
				this.addThemeTile(mTempTileItems.get(i),0);
			}
			mTempTileItems.clear();
		}
	}

	/**
	 * 插入item至对应列表的第0项
	 * @param item
	 */
	private void addThemeTile(OLThemeTileItem item) {
		// Index 0 puts the new tile at the start of its row; the default tile and newly downloaded
		// themes are added this way.
		addThemeTile(item, 0);
	}
	
	/**
	 * 将item创建并添加到指定项
	 * @param item
	 * @param index
	 */
	private void addThemeTile(OLThemeTileItem item,int index) {
		// Theme types 100, 101 and 102 choose the system, downloaded and built-in rows
		// respectively.
		synchronized (lock) {
			if(!isThemePreviewShow){
				mTempTileItems.add(item);
				OLLogUtils.i("jdoe", "addThemeTile visibility is false,add OLThemeTileItem to tempList");
				return;
			}
			int type = item.getThemeType();
			ViewGroup parentView=null;
			switch (type) {
			case 100:
				parentView=mSystemThemeView;
				break;
			case 101:
				parentView=mUserDownLoadThemeView;
				break;
			case 102:
				parentView=mBuiltInThemeView;
				break;

			default:
				OLLogUtils.e("jdoe", "addThemeTile=>has a unable to identify the type:" + type);
				break;
			}
			OLThemeTileView pickedImageThumbnail = new OLThemeTileView(this);
			pickedImageThumbnail.setTileImage(item.getThemeThumb());
			parentView.addView(pickedImageThumbnail, index);
			// The tag is set before refreshEmptyTile and any click call, because both read the
			// item back from the view's tag.
			pickedImageThumbnail.setTag(item);
			if (item.isLongPressable()) {
				pickedImageThumbnail.setOnLongClickListener(mLongClickListener);
			}
			pickedImageThumbnail.setOnClickListener(mThumbnailOnClickListener);
			if (item.isNeedRefreshItemView()) {
				OLLogUtils.i("jdoe", "addThemeTile()=>start refreshEmptyTile");
				refreshEmptyTile(pickedImageThumbnail);
			}
			// The current theme's tile is marked current and put through the normal tap path,
			// which makes it mSelectedThumb and shows its preview in the crop view.
			if(item.isSelected()) {
				OLThemeTileView selectedThumb = pickedImageThumbnail;
				selectedThumb.setIsCurrent(true);
				mThumbnailOnClickListener.onClick(pickedImageThumbnail);
				mCurrentThumb = selectedThumb;
				
			} 
		}
		
	}
	
	/**
	 * 当预览图url为空需重新加载时调用
	 * @param view
	 */
	private void refreshEmptyTile(OLThemeTileView view){
		// Reloads a tile whose preview was missing when it was built. It takes the preview paths
		// from either an SDK Theme or an OLTheme and uses the first file that exists.
		Object tag = view.getTag();
		if (tag instanceof OLThemeTileItem) {
			OLThemeTileItem item = (OLThemeTileItem) tag;
			Object object = item.getThemeObject();
			List<String> list=null;
			if (object instanceof Theme) {
			    list = ((Theme)object).getArrPreviewPath();
			}else if (object instanceof OLTheme) {
			    list = ((OLTheme)object).themePreviewPath;
			}
			if(list!=null){
				Uri uri = getThemePreviewUri(list);
				// The uri is stored even if no thumbnail could be decoded, so the crop view can
				// still try it on tap. With no existing file, both preview fields are cleared, and
				// onClick falls through to the asset preview or the "unable to load" view.
				if (uri!=null) {
					Drawable drw = getDrawableThumbnail(uri, null, null, 0);
					if(drw!=null){
						item.setThemeThumb(drw);
						view.setTileImage(drw);
						item.setNeedRefreshItemView(false);
					}
					item.setPreviewUri(uri);
					OLLogUtils.i("jdoe", "refreshEmptyTile()=>success uri="+uri);
				}else{
					item.setPreviewUri(null);
					item.setPreviewResId(0);
				}
			}else{
				OLLogUtils.e("jdoe", "refreshEmptyTile()=>preview path=null");
			}
		
		}
	}
	/**
	 * 创建BuiltInTheme
	 * @param theme
	 * @return
	 */
	private OLThemeTileItem createThemeTileItemFromBuiltInTheme(OLTheme theme) {
		// Called from LoadThemeTask.doInBackground. The thumbnail comes from the theme's stored
		// preview bytes, or else from the default preview drawable. Built-in tiles are not
		// long-pressable, so they cannot start delete mode.
		byte[] previewBytes = OLResourceManager.getInstance(this)
				.getThemePreviewByte(theme);
		Drawable thumbDrawable;
		if (previewBytes != null && previewBytes.length != 0) {
			thumbDrawable = getDrawableThumbnail(null, previewBytes, null, 0);
		} else {
			thumbDrawable = getDrawableThumbnail(null, null, getResources(),
					(int) R.drawable.theme_default_preview);
		}
		OLThemeTileItem item = new OLThemeTileItem(mThemeTileListener,
				thumbDrawable);
		item.setThemeResId(theme.resId);
		item.setThemeType(OLThemeTileItem.THEME_TYPE_BUILTIN);
		item.setPreviewPath(null);
		item.setLongPressable(false);
		if (theme.resId.equals(mOldItem)) {
			item.setSelected(true);
		}
		item.setThemeObject(theme);
		return item;
	}
	/**
	 * 由已下载的主题创建TileItem
	 * @param theme
	 */
	private OLThemeTileItem createThemeTileItemFromTheme(Theme theme) {
		// Returns null, and so adds no tile, when the theme's path is empty, the file is missing
		// or not a regular file, or the file cannot be parsed. The SDK's name and preview paths
		// replace those parsed from the file.
		OLThemeTileItem item=null;
		String themePath = theme.getStrThemePath();
		if (themePath == null || themePath.equals("")) {
			return item;
		}

		File file=new File(themePath);
		if(!file.exists()||!file.isFile()){
			OLLogUtils.e("jdoe", "createThemeTileItemFromTheme()=>theme file error!");
			return item;
		}
		OLTheme lfTheme =parseFileToTheme(file);
		if(lfTheme == null){
			OLLogUtils.e("jdoe", "createThemeTileItemFromTheme()=>parseFileToTheme return null");
			return item;
		}
		if (theme.getStrName() != null) {
			lfTheme.title = theme.getStrName();
		}
		lfTheme.themePreviewPath = theme.getArrPreviewPath();
		
		Uri uri = getThemePreviewUri(lfTheme.themePreviewPath);
		int minLenth =1000;
		boolean isEmptyTile=false;
		// If no preview file exists yet, the calling thread waits 1000 ms and looks once more.
		if (uri == null) {
			try {
				 Thread.sleep(minLenth);
			} catch (InterruptedException e) {
				OLLogUtils.e("jdoe", "createThemeTileItemFromTheme()=>InterruptedException");
				getThemePreviewUri(lfTheme.themePreviewPath);
			}
			uri = getThemePreviewUri(lfTheme.themePreviewPath);
		}
		// A null uri leaves createThumbnail with no source, so the thumbnail is null and the
		// method returns null.
		Drawable thumbDrawable = getDrawableThumbnail(uri, null, null, 0);
		if (thumbDrawable == null) {
			thumbDrawable = getDrawableThumbnail(null, null, getResources(),
					(int) R.drawable.theme_default_preview);
			OLLogUtils.e("jdoe", "createThemeTileItemFromTheme()=>Error loading thumbnail for uri=" + uri);
			return item;
		}
		item = new OLThemeTileItem(mThemeTileListener, thumbDrawable, uri);
		item.setThemeResId(theme.getStrId());
		item.setThemeType(OLThemeTileItem.THEME_TYPE_ONLINE);
		item.setPreviewPath(getThemePreviewPath(lfTheme.themePreviewPath));
		// A downloaded theme whose id equals mOldItem starts as the current tile.
		if (theme.getStrId().equals(mOldItem)) {
			item.setSelected(true);
		}
		if (isEmptyTile) {
			item.setNeedRefreshItemView(true);
		}
		item.setThemeObject(theme);
		return item;
	}

	/**
	 * Same as the five-argument form without an asset name.
	 */
	private Drawable getDrawableThumbnail(Uri uri, byte[] imageBytes,
			Resources res, int resId) {
		return getDrawableThumbnail(uri, imageBytes, res, resId, null);
	}
	
	
	/**
	 * Rotation is read from EXIF data only for a uri or a resource; byte-array and asset sources
	 * are used unrotated. The thumbnail is cropped to the default tile size and wrapped in a
	 * dithered FastBitmapDrawable.
	 */
	private Drawable getDrawableThumbnail(Uri uri, byte[] imageBytes, Resources res, int resId, String assetName) {
		Point defaultThumbSize = getDefaultThumbnailSize(getResources());

		Drawable thumbDrawable = null;
		int rotation = 0;
		if (uri != null) {
			rotation = getRotationFromExif(this, uri);
		} else if (res != null && resId != 0) {
			rotation = getRotationFromExif(res, resId);
		}
		Bitmap thumbooo = createThumbnail(defaultThumbSize, this, uri, imageBytes, res, resId,assetName, rotation,false);
		if (thumbooo != null) {
			thumbDrawable = new FastBitmapDrawable(thumbooo);
			thumbDrawable.setDither(true);
		}else {
			OLLogUtils.e("jdoe", "getDrawableThumbnail()=>thumbooo=null,uri="+uri+"||resid="+resId);
		}
		return thumbDrawable;
	}

	private Uri getThemePreviewUri(List<String> list) {
		Uri uri = null;
		if (list != null) {
			String previewPath = getThemePreviewPath(list);
			if (previewPath != null && !previewPath.equals("")) {
				uri = Uri.fromFile(new File(previewPath));
			} 
		}
		return uri;
	}
	/**
	 * 从预览图列表中获取一个预览图路径
	 * @param list
	 * @return
	 */
	private String getThemePreviewPath(List<String> list) {
		// Returns the first entry that exists as a regular file: for ["/a.png" (missing), "/b.jpg"
		// (present)] it returns "/b.jpg". A null list or no match gives null.
		if (list != null) {
			int previewCount = list.size();
			for (int i = 0; i < previewCount; i++) {
				File temp = new File(list.get(i));
				if (temp.exists() && temp.isFile()) {
					return list.get(i);
				}
			}
		} else {
			return null;
		}
		return null;
	}


	/**
	 * If the strip was left pushed down, it is reset to its resting position and made fully opaque
	 * before the activity is shown again.
	 */
	protected void onStop() {
		super.onStop();
		mThemePreviewStrip = findViewById(R.id.theme_preview_strip);
		if(mThemePreviewStrip.getTranslationY() > 0) {
			mThemePreviewStrip.setTranslationY(0.0f);
			mThemePreviewStrip.setAlpha(1.0f);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Unregisters the SDK listener that init registered, so no further download or delete
	 * callbacks reach this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCropView.destroyDrawingCache();
		mCropView.destroyDrawingCache();
		if(mCurrentThumb != null) {
			mCurrentThumb.destroyDrawingCache();
		}
		if(mSelectedThumb != null) {
			mSelectedThumb.destroyDrawingCache();
		}
		
		OLNQSDKLiveAdapter.unregisterOnUpdateListener(this, this);

	}

	

	
	/**
	 * Builds tile items off the main thread and hands each one to onProgressUpdate, which runs on
	 * the main thread and calls addThemeTile with the item's viewIndex.
	 */
	class LoadThemeTask extends AsyncTask<Void, OLThemeTileItem, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<OLTheme> theme = OLResourceManager.getInstance(OLThemePickerActivity.this).getBuiltInThemes(OLThemePickerActivity.this);
			OLLogUtils.i("jdoe","get builtin theme success!size="+theme.size());
			OLThemeTileItem item;
			// 加载内置主题
			for (int i = theme.size()-1; i >=0 ; i--) {
				item = createThemeTileItemFromBuiltInTheme(theme.get(i));
				if (item != null) {
					publishProgress(item);
				}
			}

			// 加载用户下载主题
			OLNQSDKLiveAdapter.getLocalTheme(OLThemePickerActivity.this, new ThemeListListener() {
				
				@Override
				public void onGetThemeListSucc(List<Theme> listTheme) {
					OLLogUtils.i("jdoe","getLocalDownloadedTheme()=>onGetThemeListSucc");
					if (listTheme != null) {
						OLLogUtils.i("jdoe","getLocalDownloadedTheme()=>get themelist success,size="+listTheme.size());
						OLThemeTileItem droidsItem;
						// Walking from last to first while counting viewIndex up reverses the list
						// in the row: [T0, T1, T2] gives T2 at 0, T1 at 1 and T0 at 2. Skipped
						// null items do not consume an index, so the indices stay contiguous.
						int viewIndex=0;
						for (int i = listTheme.size()-1; i >=0; i--) {
							droidsItem = (OLThemeTileItem)createThemeTileItemFromTheme(listTheme.get(i));
							if (droidsItem != null) {
								/**
								 * 计算view要加入的位置
								 */
								droidsItem.viewIndex=viewIndex;
								publishProgress(droidsItem);
								++viewIndex;
							}
						}
						isCompletedLoading=true;
					}
				}

				@Override
				public void onErr() {
					OLLogUtils.e("jdoe","getLocalDownloadedTheme()=>To obtain error downloaded theme");
					isCompletedLoading=true;
				}
				
			});
			return null;
		}
		@Override
		protected void onProgressUpdate(OLThemeTileItem... values) {
			super.onProgressUpdate(values);
			OLThemeTileItem droidsItem = values[0];
			OLThemePickerActivity.this.addThemeTile(droidsItem,droidsItem.viewIndex);
		}
		
	}

	@Override
	public boolean onApplyTheme(Theme theme) {
		return false;
	}

	//下载监听方法只有在有新主题被下载时才被调用
	@Override
	public void onThemeDownload(Theme theme) {
		// Null themes and themes with an empty id are ignored.
		if(theme!=null){
			if(theme.getStrId().equals("")){
				return;
			}
		}else {
			return;
		}
		final Theme itemTheme=theme;
		OLLogUtils.i("jdoe","There are new theme to download success:"+theme.getStrName());
		// The tile item is built on a new thread because it decodes bitmaps and can sleep for a
		// second. The result is posted to the Handler, which adds it at the start of its row on
		// the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OLThemeTileItem item = (OLThemeTileItem) OLThemePickerActivity.this
						.createThemeTileItemFromTheme(itemTheme);
				if (item != null) {
					Message mes = new Message();
					mes.obj = item;
					mes.what = MSG_CREATE_NEW_DOWNLOAD_THEME;
					handler.sendMessage(mes);
					OLLogUtils.i("jdoe", "add new theme success");
				} else
				{
					OLLogUtils
							.e("jdoe",
									"onThemeDownload()=>load theme:"
											+ itemTheme.getStrName()
											+ " is Error,In the next entry will be loaded again");
				}
			}
		}).start();
	}

	

	@Override
	public void onCurrentThemeUpdate(Theme currentTheme) {
	}

	@Override
	public void onThemeDelete(Theme theme) {
		if (theme != null) {
			OLLogUtils
					.i("jdoe", "onThemeDelete()=>delete theme||name="
							+ theme.getStrName() + "/themeId=" + theme.getStrId());
			// Refreshes mOldItem from the SDK, so later apply checks compare against the id the
			// SDK now reports.
			mOldItem = OLNQSDKLiveAdapter.getCurrentThemeID(this);

			if (theme.getStrId().equals(mOldItem)) {
				// 删除当前主题
			}
		}
	}

	@Override
	public void onWallpaperDownload(Wallpaper wallpaper) {
		
	}

	public void onLockerDownload(Locker locker) {
	}

	public void onLockerDeleted(Locker locker) {
	}

	@Override
	public void onCurrentWallpaperUpdate(Wallpaper currentWallpaper) {
		
	}

	@Override
	public void onWallpaperDelete(Wallpaper wallpaper) {
		
	}


	public void onDailyListUpdate(DailyListListener dailyListListener) {
		
	}

	@Override
	public void onAppStubAdd(App app, Intent intent) {
		
	}

	@Override
	public void onAppStubStatusUpdate(App app, AppStatus appStatus) {
		
	}

	@Override
	public void onAppStatusUpdate(App app, AppStatus appStatus) {
		
	}
    @Override
    public void onAppStubFolderAdd(AppStubFolder appStubFolder) {

    }
    @Override
    public void onAppStubFolderUpdate(AppStubFolder appStubFolder) {

    }

	/**
	 * Passed to every OLThemeTileItem created here; each callback receives the item concerned.
	 */
	OLThemeTileListener mThemeTileListener = new OLThemeTileListener() {

		@Override
		public void onDelete(OLThemeTileItem item) {
    		Object themeobj = item.getThemeObject();
    		if(themeobj != null && themeobj instanceof Theme) {
    			String id = ((Theme) themeobj).getStrId();
    			OLNQSDKLiveAdapter.deleteTheme(OLThemePickerActivity.this,id);
    		}
		}

		@Override
		public void onClick(OLThemeTileItem item) {
			boolean isSetPreviewOk=false;
			if (item.getThemeType() == OLThemeTileItem.THEME_TYPE_BUILTIN) {
				if (item.getThemeObject() != null
						&& item.getThemeObject() instanceof OLTheme) {
					OLTheme th = (OLTheme) item.getThemeObject();
					byte[] prebyte = OLResourceManager.getInstance(
							OLThemePickerActivity.this).getThemePreviewByte(th);
					if (prebyte != null && prebyte.length != 0) {
						Bitmap preBitmap = BitmapFactory.decodeByteArray(
								prebyte, 0, prebyte.length);
						if (preBitmap != null) {
							isSetPreviewOk = true;
							mUnableLoadThemePreview.setVisibility(View.GONE);
							mCropView.setImageBitmap(preBitmap);
						}
					}
				}
			}
			if (!isSetPreviewOk) {
				if (item.getPreviewUri() != null) {
					mUnableLoadThemePreview.setVisibility(View.GONE);
					mCropView.setImageURI(item.getPreviewUri());
				} else if (item.getPreviewResId() != 0) {
					mUnableLoadThemePreview.setVisibility(View.GONE);
					mCropView.setImageResource(item.getPreviewResId());
				} else if (item.getAssetPreviewFileName() != null) {
					mUnableLoadThemePreview.setVisibility(View.GONE);
					try {
						mCropView.setImageBitmap(BitmapFactory
								.decodeStream(getAssets().open(
										item.getAssetPreviewFileName())));
					} catch (IOException e) {
						e.printStackTrace();
						mUnableLoadThemePreview.setVisibility(View.VISIBLE);
						mCropView.setImageDrawable(null);
					}
				} else {
					mUnableLoadThemePreview.setVisibility(View.VISIBLE);
					mCropView.setImageDrawable(null);
				}
			}
		}

		@Override
		public void onApply(OLThemeTileItem item) {
			int type = item.getThemeType();
			
			// init current thumb and selected thumb
			if (mCurrentThumb != null) {
				((OLThemeTileView) mCurrentThumb).setIsCurrent(false);
				mCurrentThumb = null;
			}
			if (mSelectedThumb != null) {
				((OLThemeTileView) mSelectedThumb).setIsCurrent(true);
				mCurrentThumb = mSelectedThumb;
			}
			
			//是否需要取消应用主题
			boolean isWallpaperChanged =OLConfigManager.isWallpaperChanged(OLThemePickerActivity.this);
			if (!isWallpaperChanged && item.getThemeResId().equals(mOldItem)) {
				OLToastUtil.showMessage(OLThemePickerActivity.this, OLR.string.toast_is_current_theme);
			}else {
				LauncherAppState.getInstance().setThemeClick(true);
				OLConfigManager.setWallpaperChanged(OLThemePickerActivity.this,false);
				OLToastUtil.showMessage(OLThemePickerActivity.this, OLR.string.toast_apply_theme_succ);
				switch (type) {
					// Type 100 with an OLTheme: the SDK's current id is set, the resource manager
					// applies the theme, and the desktop is notified of the theme and wallpaper
					// change.
					case 100:
						if (item.getThemeObject()!=null&&item.getThemeObject() instanceof OLTheme) {
							OLNQSDKLiveAdapter.setCurrentThemeID(OLThemePickerActivity.this, item.getThemeResId());
							OLResourceManager.getInstance().applyTheme((OLTheme)item.getThemeObject());
							//发送主题和墙纸变更消息到桌面
							OLThemeWallpaperReceiver.notifyThemeWallpaperChange(OLThemePickerActivity.this);
						}
						break;
	
					// Type 101 is applied through the SDK, and only when the item holds an SDK
					// Theme.
					case 101:
						if (item.getThemeObject()!=null&&item.getThemeObject() instanceof Theme) {
							OLNQSDKLiveAdapter.applyTheme(OLThemePickerActivity.this, item.getThemeObject());
						}
						break;
					case 102:
						if (item.getThemeObject()!=null&&item.getThemeObject() instanceof OLTheme) {
							LqThemeParser themeParser = LauncherAppState
									.getInstance().getLqThemeParser();
							int themeType = themeParser
									.getThemeType(((OLTheme) item
											.getThemeObject()).themeZipFilePath);
							// For type 102, the parser's type decides the path: -1 is applied as
							// an ordinary theme with themeType 0 and the desktop is notified; 3
							// first passes the parsed file path to LqService with a wallpaper
							// change, then records the id and applies it with themeType 3.
							if (themeType == -1) {
								OLNQSDKLiveAdapter.setCurrentThemeID(
										OLThemePickerActivity.this,item.getThemeResId());
								((OLTheme) item.getThemeObject()).themeType = 0;
								OLResourceManager.getInstance().applyTheme((OLTheme)item.getThemeObject());
								 //发送主题和墙纸变更消息到桌面
								 OLThemeWallpaperReceiver.notifyThemeWallpaperChange(OLThemePickerActivity.this);
							}else if (themeType==3) {
								String applyThemePath = themeParser
										.getApplyThemeFilePath(OLThemePickerActivity.this,
												((OLTheme) item.getThemeObject()).themeZipFilePath);
								try {
									LqService.getInstance().notifyLqThemeChanged(
											applyThemePath);
									LqService.getInstance().applyWallpaper(true);
								} catch (Exception e) {
									e.printStackTrace();
								}
								OLNQSDKLiveAdapter.setCurrentThemeID(OLThemePickerActivity.this, item.getThemeResId());
								((OLTheme) item.getThemeObject()).themeType=3;
								OLResourceManager.getInstance().applyTheme((OLTheme)item.getThemeObject());
							}
							
						}
						break;
	
					default:
						OLLogUtils.e("jdoe", "onApply=>has a unable to identify the type:" + type);
						break;
				}
			}
			
			finishThemeSettingOnApplyed();
		
		}

		@Override
		public boolean isSelectable() {
			return false;
		}

		@Override
		public boolean isNamelessTheme() {
			return false;
		}
		
	};
	/**
	 * Reports RESULT_OK to the caller and closes the picker; onApply calls this after every apply
	 * attempt, including the already-current case.
	 */
	private void finishThemeSettingOnApplyed(){
		setResult(RESULT_OK);
		finish();
	}

}
