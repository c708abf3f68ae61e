/*
 * Shows the download manager's state as one of three child views (a still icon, an animated icon,
 * or a not-installed frame with a count) and opens DownloadActivity when any of them is tapped.
 * Callers must call init after the layout is inflated. init finds the children, draws the current
 * state, sets click listeners and registers the view with EventBus. Each of the three bus events
 * only reposts updateStatus through the Handler. The registered flag keeps the bus registration in
 * step with attach and detach, so the view is never registered twice.
 */
package com.melrelix.livesdk.commons.mydownloadmanager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadActivity;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager.Status;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadingFragment.RefreshEvent;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor.ContentChangedEvent;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor.DownloadReferenceEvent;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

public class DownloadStatusView extends RelativeLayout implements View.OnClickListener {
    private static final Logger LOG = LoggerFactory.getLogger(DownloadStatusView.class.getSimpleName());

	/**
	 * Stays null until init runs, and onAttachedToWindow treats a non-null value as the sign that
	 * init has run.
	 */
	private Context context;
	
	private ImageView statusNormalImage;
	private ImageView statusDownloadingImage;
    private FrameLayout notInstallFrame;
    private TextView notInstallCountText;
    
    /**
     * Re-read from the downloading image on every update, so the cast needs that image's drawable
     * to be an AnimationDrawable.
     */
    private AnimationDrawable statusAnimation;
    
    /**
     * Passed through unchanged as the "tab" extra of the DownloadActivity intent.
     */
    private int tabId;
    
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * view; events delivered on other threads reach the views through it.
     */
    private Handler handler = new Handler();
    
    /**
     * True while this view is registered with EventBus; init and onAttachedToWindow set it and
     * onDetachedFromWindow clears it.
     */
    private boolean registered;

	public DownloadStatusView(Context context) {
		super(context);
	}
	
	public DownloadStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Must follow inflation because findViews looks the children up by resource name and later
	 * calls dereference them without null checks.
	 */
	public void init(int flag) {
	    LOG.debug(" init flag:" + flag);
	    
	    context = getContext();
	    tabId = flag;
	    
	    findViews();
	    updateStatus();
	    setListeners();
	    
	    EventBus.getInstance().register(this);
	    registered = true;
	}
	
	@Override
	protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    // A view attached before init has no children cached yet, so registering here would let
	    // bus events call updateStatus on null fields.
	    if (context != null && !registered) {
	        EventBus.getInstance().register(this);
	        registered = true;
	        // Events missed while detached: show the current state.
	        updateStatus();
	    }
	}
	
	@Override
	protected void onDetachedFromWindow() {
	    // Unregistering on detach keeps the bus from holding and refreshing a view that is off
	    // screen; re-attaching registers it again.
	    if (registered) {
	        EventBus.getInstance().unregister(this);
	        registered = false;
	    }
	    super.onDetachedFromWindow();
	}
	
	public void onEvent(DownloadReferenceEvent event) {
	    LOG.debug("DownloadStatusView onEvent DownloadCompleteEvent:" + event.reference);
	    
	    refreshOnUiThread();
	}
	
    public void onEvent(RefreshEvent event) {
        refreshOnUiThread();
    }
    
    public void onEvent(ContentChangedEvent event) {
        refreshOnUiThread();
    }
	
	/**
	 * All three event handlers share this path, so the state is always read and drawn on the
	 * Handler's thread rather than the posting thread.
	 */
	private void refreshOnUiThread() {
	    handler.post(new Runnable() {
            @Override
            public void run() {
                updateStatus();
            }
        });
	}
	
	private void findViews() {
		// Ids are resolved from names at runtime through ResourceUtils rather than from
		// compile-time R constants.
		statusNormalImage = (ImageView) ViewUtils.findViewById(this, ResourceUtils.getId(context, "image_status_normal"));
		statusDownloadingImage = (ImageView) ViewUtils.findViewById(this, ResourceUtils.getId(context, "image_status_downloading"));
		notInstallFrame = (FrameLayout) ViewUtils.findViewById(this, ResourceUtils.getId(context, "frame_not_install"));
		notInstallCountText = (TextView) ViewUtils.findViewById(this, ResourceUtils.getId(context, "text_not_install_counts"));
		notInstallCountText.setVisibility(View.VISIBLE);
	}
	
	private void setListeners() {
		statusNormalImage.setOnClickListener(this);
		statusDownloadingImage.setOnClickListener(this);
		notInstallFrame.setOnClickListener(this);
		
		// The count text gets its own listener, so onClick handles it in the same branch as the
		// not-installed frame.
		notInstallCountText.setOnClickListener(this);
	}

	/**
	 * Makes exactly one view visible for each known state. For example, state 1 starts the
	 * animation and shows only the downloading image, while state 2 stops it and shows only the
	 * not-installed frame and its count.
	 */
	private void updateStatus() {
	    Status status = getDownloadManagerStatus();
	    statusAnimation = (AnimationDrawable) statusDownloadingImage.getDrawable();
        switch (status.state) {
        case 0:
            statusAnimation.stop();
            statusNormalImage.setVisibility(View.VISIBLE);
            statusDownloadingImage.setVisibility(View.GONE);
            notInstallFrame.setVisibility(View.GONE);
            break;

        case 1:
            statusAnimation.start();
            statusDownloadingImage.setVisibility(View.VISIBLE);
            statusNormalImage.setVisibility(View.GONE);
            notInstallFrame.setVisibility(View.GONE);
            break;

        case 2:
            statusAnimation.stop();
            notInstallFrame.setVisibility(View.VISIBLE);
            statusNormalImage.setVisibility(View.GONE);
            statusDownloadingImage.setVisibility(View.GONE);
            notInstallCountText.setVisibility(View.VISIBLE);
            break;

        // Any other state value leaves the visibility and the animation exactly as the previous
        // update set them.
        default:
            break;
        }
	}
	
	private Status getDownloadManagerStatus() {
	    return MyDownloadManager.getInstance(getContext()).getStatus();
	}

    @Override
    public void onClick(View v) {
        // The same intent serves every tapped view; only the stat action and the optional tab_from
        // extra differ.
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("from", "store_entry");
        StatManager statManager = StatManager.getInstance();
        // Every tap sends action 4001 with "2", "0" or "1" as the tapped element; only the
        // not-installed frame (or its count text) adds the tab_from extra and skips action 4002.
        if (v == notInstallFrame || v == notInstallCountText) {
            statManager.onAction(0, "4001", "", 0, "2"); 
            intent.putExtra("tab_from", "extra_not_install");
        } else if (v == statusNormalImage) {
            statManager.onAction(0, "4001", "", 0, "0"); 
            statManager.onAction(0, "4002", "", 0, ""); 
        } else {
            statManager.onAction(0, "4001", "", 0, "1"); 
            statManager.onAction(0, "4002", "", 0, ""); 
        }
        
        LOG.debug(" onClick tabId:" + tabId);
        intent.putExtra("tab", tabId);
        // The tab id set in init goes along with every launch, whichever view was tapped.
        context.startActivity(intent);
        
        // The hosting Activity closes after the launch unless it is StoreMainActivity, so that
        // screen stays on the back stack.
        if (context instanceof Activity && !(context instanceof StoreMainActivity)) {
            ((Activity) context).finish();
        }
    }
}
