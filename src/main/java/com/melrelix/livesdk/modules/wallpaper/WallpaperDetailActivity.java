/*
 * Shows one wallpaper's details, a full-screen preview, up to three related resources and a
 * download/apply button. The wallpaper arrives in one of two ways. An intent with the
 * WallpaperDetail action carries only an id, which is loaded from the WallpaperManager cache or
 * requested over the network with this activity as listener. Any other intent carries the
 * serialized Wallpaper directly. Once a wallpaper is known, setView fills the views and binds
 * WallpaperDownloadControll to the footer button. onResume binds it again so the button reflects
 * the current download state.
 */
package com.melrelix.livesdk.modules.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadStatusView;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.commons.ui.downloadbtn.DetailButton;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.storeassociation.AssociateResourceListener;
import com.melrelix.livesdk.modules.storeassociation.BasicResource;
import com.melrelix.livesdk.modules.storeassociation.StoreAssociationManager;
import com.melrelix.livesdk.utils.ViewField;
import com.melrelix.livesdk.utils.DensityUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.melrelix.livesdk.utils.ToastUtils;
import com.melrelix.livesdk.utils.ViewUtils;

import java.util.List;

/**
 * Acts as the listener for detail requests, so results may arrive on another thread and are moved
 * to the UI thread before views are touched.
 */
public class WallpaperDetailActivity extends BaseActvity implements View.OnClickListener, WallpaperDetailListener{
	
    @ViewField(resourceName = "iv_back")
    private ImageView ivBack;
    
    @ViewField(resourceName = "preview")
    private AsyncImageView mAsyncImageView;
    
    @ViewField(resourceName = "vp_preview_full")
    private AsyncImageView mViewPagerFull;
    
    @ViewField(resourceName = "tv_title")
    private TextView tvTitle;
    
    @ViewField(resourceName = "tv_author")
    private TextView tvAuthor;
    
    @ViewField(resourceName = "tv_download_count")
    private TextView tvDownloadCount;
    
    @ViewField(resourceName = "tv_size")
    private TextView tvSize;
    
    @ViewField(resourceName="downloadView")
	private DownloadStatusView mDownloadStatusView;
    
    
    @ViewField(resourceName = "rl_footer")
    private DetailButton rlDetailFooter;


    /**
     * Slots for the three related-resource images; the association request below asks for the same
     * count.
     */
    private AsyncImageView[] mAssociate=new AsyncImageView[3];
    
    private Wallpaper mWallpaper;
    private WallpaperDownloadControll mController;
    
    /**
     * Set from the intent extra "back_to_store"; when true, the back button reopens the store's
     * wallpaper tab before closing.
     */
    private boolean mBackToStore;
    
    /**
     * Only set on the id-based entry path; it stays null when the intent carries a full Wallpaper.
     */
    private String mWallpaperId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackToStore = getIntent().getBooleanExtra("back_to_store", false);
        findViews();
        // With the id-based action and an empty id, nothing loads and the screen keeps its default
        // texts.
        if("com.melrelix.live.WallpaperDetail".equals(getIntent().getAction())){
            mWallpaperId = getIntent().getStringExtra("wallpaperId");
            if(!TextUtils.isEmpty(mWallpaperId)){
                getWallpaperDetail();
            }
        }else{
        	// A missing extra leaves mWallpaper null; setView then does nothing and onResume skips
        	// binding the controller.
        	mWallpaper = (Wallpaper) getIntent().getSerializableExtra("wallpaper");
        	setView();
        }
        // The detail-view event is logged once per creation, whichever path supplied the
        // wallpaper.
        StatManager.getInstance().onAction(0,
                WallpaperActionConstants.ACTION_LOG_3806, "", 0, "");
    }
    
    
	@Override
	public void onClick(View v) {
		int vId = v.getId();
	   // View ids are resolved by name at run time through ResourceUtils rather than through a
	   // generated R constant.
	   if(vId ==ResourceUtils.getId(getApplication(), "iv_back")){
	         if(mBackToStore){
	             StoreNavigator.getInstance(this).gotoStore(WallpaperConstants.STORE_FRAGMENT_INDEX_WALLPAPER);
	         }
	       finish();
	    }
	}


	@Override
	protected void onResume() {
	   super.onResume();
	   // In the id path, mWallpaper may still be null here while the request is pending; setView
	   // binds the controller once the data arrives.
	   if(mWallpaper!=null){
		   mController.init(mWallpaper, rlDetailFooter);
	   }
	}
	
	@Override
	public void onGetDetailSucc(Wallpaper resp) {
	    // Stored before switching threads, so the UI-thread setView reads this response.
	    mWallpaper = resp;
	    runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                onGetDetailSucc();
                
            }
        });
	}
    
	@Override
	public void onErr() {
	    runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // A failed detail request leaves the screen empty apart from this toast.
                ToastUtils.showToast(WallpaperDetailActivity.this, "nq_detail_no_data");
            }
        });
	}


    private void findViews(){
        ivBack.setOnClickListener(this);
        tvAuthor.setText(ResourceUtils.getString(getApplicationContext(), "nq_detail_author"));
        tvDownloadCount.setText(ResourceUtils.getString(getApplicationContext(), "nq_detail_download_count"));
        // The controller is created with a Handler bound to the UI thread, because onCreate runs
        // there.
        mController = new WallpaperDownloadControll(this, new Handler());
        mAssociate[0]=(AsyncImageView)ViewUtils.findViewByName(mRoot, "associate_one");
        mAssociate[1]=(AsyncImageView)ViewUtils.findViewByName(mRoot, "associate_two");
        mAssociate[2]=(AsyncImageView)ViewUtils.findViewByName(mRoot, "associate_three");
        mDownloadStatusView.init(2);
    }
    
	private void setView(){
	   if(mWallpaper!=null){
	       // mDefaultDetailLoadId is inherited from BaseActvity and is used as the placeholder for
	       // every image on this screen.
	       mAsyncImageView.loadImage(mWallpaper.getPreviewPicture(), null, mDefaultDetailLoadId);
	       mAsyncImageView.setOnClickListener(new View.OnClickListener() {
	           @Override
			public void onClick(View view) {
	               enterFullScreen(0);
	           }
	       });
	        tvTitle.setText(mWallpaper.getStrName());
	        tvAuthor.setText(mWallpaper.getStrAuthor());
	        // Counts of 10 or fewer all show "10+"; otherwise the real count gets a plus, so 7
	        // shows "10+" and 250 shows "250+".
	        if(mWallpaper.getLongDownloadCount() <= 10){
	        	tvDownloadCount.setText(ResourceUtils.getString(getApplicationContext(), "nq_detail_download_count", new Object[]{"10+"}));
	        }else{
	        	tvDownloadCount.setText(ResourceUtils.getString(getApplicationContext(), "nq_detail_download_count", 
	        			new Object[]{String.valueOf(mWallpaper.getLongDownloadCount()) + "+"}));
	        }
	        // The size is formatted for display by StringUtils.formatSize; the same text goes
	        // straight into tvSize.
	        String apkSize = StringUtils.formatSize(mWallpaper.getLongSize());
	        tvSize.setText(apkSize);
	        
	        mController.init(mWallpaper, rlDetailFooter);
	        
	        // Shows up to 3 related resources, on the UI thread: the answer comes on the request's.
	        StoreAssociationManager.getInstance().getAssociateResource(3, mWallpaper.getStrId(), new AssociateResourceListener() {
				@Override
				public void getAssociateResourceSucc(final List<BasicResource> mBasicResourceList) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Bounded by both the reply and the slot count, so five related
							// resources fill only the three slots and fewer leave the rest
							// untouched.
							for (int i = 0; i < mBasicResourceList.size() && i < mAssociate.length; i++) {
								mAssociate[i].loadImage(mBasicResourceList.get(i).imageUrl, null, mDefaultDetailLoadId);
								// Each tap opens another detail screen by resource id through the
								// id-based path.
								mAssociate[i].setOnClickListener(new clickListener(mBasicResourceList.get(i).resourceId));
							}
						}
					});
				}
				@Override
				public void onErr() {
				}
	        });
	        
	       // The full-screen image stays loaded but hidden until enterFullScreen shows it; tapping
	       // it or pressing back hides it again.
	       mViewPagerFull.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                exitFullScreen();
	            }
	        });
	       // Passes both the local preview path and the preview picture, so the image can be taken
	       // from the local path when one is present.
	       mViewPagerFull.loadImage(mWallpaper.getPreviewPicturePath(),mWallpaper.getPreviewPicture(), null, mDefaultDetailLoadId);
	   }
	    
	}
	
	private void getWallpaperDetail(){
	    // A cached detail is shown at once on the calling thread. Only a cache miss starts a
	    // request, which answers through onGetDetailSucc(Wallpaper) or onErr.
	    mWallpaper = WallpaperManager.getInstance(this).getWallpaperDetailFromCache(mWallpaperId);
	    if(mWallpaper != null){
	       onGetDetailSucc();
	    }
	    else{
	       WallpaperManager.getInstance(this).getWallpaperDetail(mWallpaperId, this);
	    }

	}
	
	/**
	 * Separate from the listener overload so both the cache path and the UI-thread runnable reach
	 * setView the same way.
	 */
	public void onGetDetailSucc() {
		setView();
	}
	
    private void enterFullScreen(int mPos) {
        DensityUtils.enterFullScreen(this);
        mViewPagerFull.setVisibility(View.VISIBLE);
    }

    private void exitFullScreen() {
        mViewPagerFull.setVisibility(View.GONE);
        DensityUtils.exitFullScreen(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // While the full-screen preview is visible, back only closes it. Otherwise the key is
        // handled normally, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewPagerFull.getVisibility() == View.VISIBLE) {
            exitFullScreen();
            result = true;
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    /**
     * Holds one related resource id so every thumbnail opens its own detail screen.
     */
    private class clickListener implements View.OnClickListener{
    	 private String resId;
    	 
    	 public clickListener(String resdId) {
			this.resId = resdId;
		}

		@Override
    	     public void onClick(View v) {
    	    	 Intent i = new Intent(WallpaperDetailActivity.this, WallpaperDetailActivity.class);
    	    	 i.setAction("com.melrelix.live.WallpaperDetail");
    	    	 i.putExtra("wallpaperId", resId);
    	    	 // NEW_TASK lets the launch work from the click handler's context; each tap stacks
    	    	 // a new detail screen.
    	    	 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    	 startActivity(i);
    	     }
    	
    }


    @Override
    public String getContentViewLayoutName() {
        
        return "nq_wallpaper_detail_activity_new";
    }



}
