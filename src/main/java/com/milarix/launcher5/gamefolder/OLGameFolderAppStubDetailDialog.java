/*
 * Shows a details popup for the app stub attached to a dashboard item. setAppInfo stores the item
 * and its App, then fills the views. show then either opens the app's URL outside the launcher or
 * displays the popup. The views are looked up once in the constructor, after the layout is set,
 * and every later fill reuses them. Button clicks go to the listener given at construction, and
 * neither button closes the dialog itself.
 */
package com.milarix.launcher5.gamefolder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.dashbox.OLDashInfo;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.utils.OLLogUtils;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.utils.StringUtils;

public class OLGameFolderAppStubDetailDialog extends Dialog {
	
	public interface DialogButtonOnClickListener {
        void OnDialogConfirmButtonClick(App app);
        void onDialogCancelButtonClick();
    }
	
    /**
     * May be null; both button handlers check it before calling, so clicks then do nothing.
     */
    private DialogButtonOnClickListener mOnClickListener;
    private OLDashInfo mInfo;
    private App mApp;

    private ImageView mIcon;
    private TextView tvName;
    private RatingBar rbRate;
    private TextView tvDowncount;
    private TextView tvSize;
    private TextView tvIntro;
    private Button btnCancel, btnDownload;

    public OLGameFolderAppStubDetailDialog(Context context, DialogButtonOnClickListener onClickListener) {
        super(context, R.style.game_folder_app_detail_style);
        setContentView(OLR.layout.ol_app_stub_detail);
        
        setCanceledOnTouchOutside(true);
        
        mOnClickListener = onClickListener;
        
        // Must follow setContentView, since findViewById searches the layout that call just
        // installed.
        findView();
    }

    public void setAppInfo(OLDashInfo itemInfo) {
        if (itemInfo == null || itemInfo.getApp() == null) {
            return;
        }

        App app = itemInfo.getApp();

        // The views are refilled only when the app id changes, so an item with the same id but a
        // different icon keeps the earlier info and views.
        if (mApp == null || !mApp.getStrId().equals(app.getStrId())) {
            mInfo = itemInfo;
            mApp = app;
            updateView();
        }
    }
    
    private void showGPDetailView() {
    	// A null or empty URL means show does nothing for this app: no activity starts and the
    	// dialog stays hidden.
    	if (mApp != null && !TextUtils.isEmpty(mApp.getStrAppUrl())) {
    		Uri uri = Uri.parse(mApp.getStrAppUrl());  
             
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);    
            // Starting an activity from a non-Activity Context requires a new task, so the flag
            // lets this work whatever Context the dialog holds.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);  
        }
	}

    @Override
    public void show() {
    	
    	// Apps flagged as GP skip the popup entirely and go straight to their external page.
    	if (mApp != null && mApp.isGpApp()) {
    		showGPDetailView();
    		return;
    	}
    	
        // If setAppInfo has not stored an app, only an error is logged and nothing is shown.
        if (null != mApp) {
            super.show();
        } else {
            OLLogUtils.e("launcher", "GameFolderAppStubDetailDialog=>show=>must set up the app stub detail info!");
        }

    }

    private void findView() {
        mIcon = (ImageView) findViewById(OLR.id.app_icon);
        tvName = (TextView)findViewById(OLR.id.tv_name);
        rbRate = (RatingBar)findViewById(OLR.id.rb_rate);
        tvDowncount = (TextView)findViewById(OLR.id.tv_downcount);
        tvSize = (TextView)findViewById(OLR.id.tv_size);
        tvIntro = (TextView)findViewById(OLR.id.tv_intro);
        btnCancel = (Button)findViewById(OLR.id.btn_cancel);
        btnDownload = (Button)findViewById(OLR.id.btn_download);
    }

    private void updateView() {
        // A recycled bitmap cannot be drawn, so it falls back to the default icon just as a
        // missing one does.
        if (mInfo.getIcon() != null && !mInfo.getIcon().isRecycled()) {
            mIcon.setImageBitmap(mInfo.getIcon());
        } else {
            mIcon.setImageResource(OLR.drawable.nq_icon_default);
        }
        
        tvName.setText(mApp.getStrName());
        
        rbRate.setRating(mApp.getFloatRate());
        
        // The count and the size are inserted into localized format strings; the size first passes
        // through StringUtils.formatSize.
        tvDowncount.setText(getContext().getResources().
        		getString(OLR.string.nq_stub_download_count, mApp.getLongDownloadCount()));
        tvSize.setText(getContext().getResources().
        		getString(OLR.string.nq_stub_size, StringUtils.formatSize(mApp.getLongSize())));

        // The description is parsed as HTML markup and shown as styled text.
        tvIntro.setText(Html.fromHtml(mApp.getStrDescription()));
        
        // Listeners are set again on every refill and read mApp only when clicked, so they always
        // act on the app shown last.
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.onDialogCancelButtonClick();
				}
			}
		});
        
        btnDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.OnDialogConfirmButtonClick(mApp);
				}
			}
		});
    }
    
    @Override
	public void onBackPressed() {
		// Hides instead of dismissing, so the same dialog object can be filled and shown again.
		hide();
	}

}
