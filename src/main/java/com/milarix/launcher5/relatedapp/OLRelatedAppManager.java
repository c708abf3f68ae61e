/*
 * Keeps a single pending related-app suggestion and turns it into a dialog. checkRelatedApp asks
 * the association service about the launched package. Its listener either clears the stored info
 * or stores a new OLRelatedAppInfo built from the returned App and the tapped icon's position and
 * size. showRelateDialog later reads that stored info, so it shows nothing unless a lookup has
 * succeeded first. Both dialog buttons clear the info and the dialog reference.
 */
package com.milarix.launcher5.relatedapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.launcher5.BubbleTextView;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.resources.OLR;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.association.AssociationManager;

public class OLRelatedAppManager {

    /**
     * Created lazily and assigned only inside getInstance.
     */
    private static OLRelatedAppManager sIntance = null;

    public static int flag = 0;

    /**
     * The suggestion waiting to be shown; null when none is pending, after a failed lookup, or
     * after either dialog button is pressed.
     */
    private OLRelatedAppInfo mAppInfo;

    /**
     * Set by showRelateDialog and set back to null by either button, so isRelatedDialogVisible can
     * test it.
     */
    private Dialog mRelateDialog;

    /**
     * 获取实例
     *
     * @return
     */
    public static synchronized OLRelatedAppManager getInstance() {
        // The method is synchronized, so the null check and the creation happen together and
        // concurrent callers get the same instance.
        if (sIntance == null) {
            sIntance = new OLRelatedAppManager();
        }

        return sIntance;
    }

    public synchronized void checkRelatedApp(final BubbleTextView v, final Intent intent, final Context context) {
        // Only intents with an explicit component are checked; others return without touching the
        // stored info.
        if (intent == null || intent.getComponent() == null) {
            return;
        }
        final String pkgName = intent.getComponent().getPackageName();
        AssociationManager.AssocationListener listener = new AssociationManager.AssocationListener() {
            @Override
            public void onErr() {
                // A failed lookup clears any earlier suggestion, so an old one is not shown for
                // this launch.
                setRelatedAppInfo(null);
            }

            @Override
            public void onGetAssociaSucc(String relatedId, App app) {
                if (app == null) {
                    setRelatedAppInfo(null);
                    return;
                }
                // Position and size are read from the view when the answer arrives, not when the
                // check started; the int width and height are widened to float.
                OLRelatedAppInfo info = new OLRelatedAppInfo(intent.getComponent().getPackageName(), true, app,
                        new float[]{v.getX(), v.getY()}, new float[]{v.getWidth(), v.getHeight()}, context);
                if (info != null) {
                    setRelatedAppInfo(info);
                }
            }
        };

        // The outcome reaches mAppInfo only through the listener above.
        OLNQSDKLiveAdapter.getAssociationApps(context, pkgName, listener);
    }


    /**
     * 设置相关App详细信息
     */
    public void setRelatedAppInfo(OLRelatedAppInfo appInfo) {
        mAppInfo = appInfo;
    }

    /**
     * 获取相关App详细信息
     *
     * @return
     */
    public OLRelatedAppInfo getAppInfo() {
        return mAppInfo;
    }

    public boolean isRelatedDialogVisible() {
        // False both before any dialog was created and after a button press set the field to null.
        return (mRelateDialog != null) && mRelateDialog.isShowing();
    }

    public void showRelateDialog(final Context context) {
        if (mAppInfo == null) {
            return;
        }
        // Captured so the download button reports the info that was on screen, even if a later
        // lookup replaces mAppInfo before the click.
        final OLRelatedAppInfo shownInfo = mAppInfo;
        // 创建dialog
        int style = OLR.style.relateDialogStyle;
        mRelateDialog = new OLRelatedAppDialog(context, style);
        mRelateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches do not close it; the cancel and download buttons are
        // what close it here.
        mRelateDialog.setCancelable(false);
        mRelateDialog.show();
        // 显示描述信息
        TextView tvDesc = (TextView) mRelateDialog.findViewById(OLR.id.relateDialog_intro);
        // Each view is filled only if the layout contains it; a missing view is skipped rather
        // than causing a failure.
        if (tvDesc != null) {
            tvDesc.setText(mAppInfo.getApp().getStrDescription());
        }
        // 显示APPNAME信息
        TextView appName = (TextView) mRelateDialog.findViewById(OLR.id.relateDialog_name);
        if (appName != null) {
            appName.setText(mAppInfo.getApp().getStrName());
        }
        // 显示图标信息
        ImageView ivIcon = (ImageView) mRelateDialog.findViewById(OLR.id.relateDialog_icon);
        if (ivIcon != null) {
            ivIcon.setImageBitmap(mAppInfo.getAppIcon());
        }
        // dialog取消按钮
        Button btnCancel = (Button) mRelateDialog.findViewById(OLR.id.relateDialog_btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clears the suggestion before dismissing, so showRelateDialog has nothing to
                    // show until a new lookup succeeds.
                    setRelatedAppInfo(null);
                    mRelateDialog.dismiss();
                    mRelateDialog = null;
                }
            });
        }

        // dialog去看看按钮
        Button btnDownload = (Button) mRelateDialog.findViewById(OLR.id.relateDialog_btn_download);
        if (btnDownload != null) {
            btnDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    App app = shownInfo.getApp();
                    String resId = shownInfo.getStrId();
                    // Starts the download for the shown app, then reports a click on its id with
                    // the value 1.
                    OLNQSDKLiveAdapter.onRelatedAppDownload(context, app);
                    OLNQSDKLiveAdapter.onAssociationAppClick(context, resId, 1);
                    setRelatedAppInfo(null);
                    mRelateDialog.dismiss();
                    mRelateDialog = null;
                }
            });
        }

        // Rounds the rate up to whole stars: 3.2 gives 4, while 4.0 stays 4.
        int score = (int) Math.ceil(mAppInfo.getApp().getFloatRate());

        RatingBar ratingBar = (RatingBar) mRelateDialog.findViewById(OLR.id.relateDialog);

        // The int score is widened to float for setRating.
        ratingBar.setRating(score);
    }
}
