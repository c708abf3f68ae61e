package com.milarix.launcher5.dashfolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher5.Launcher;
import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.image.ImageLoadListener;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.utils.PackageUtils;
import com.milarix.launcher5.dashbox.OLDashInfo;
import com.milarix.launcher5.gamefolder.OLGameFolderAppStubDetailDialog;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;

/**
 * The open view of a dash folder: the folder's recommended apps with their store icons, over the
 * pages. A tap on an installed app starts it; on another, shows its detail with a Download button.
 */
public class OLDashFolder extends LinearLayout implements View.OnClickListener {

	private View mFolderIcon;
	private OLDashFolderInfo mInfo;
	private TextView mTitle;
	private GridLayout mContent;
	private OLGameFolderAppStubDetailDialog mDetailDialog;

	public OLDashFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static OLDashFolder fromXml(Context context) {
		// With no root, the root's layout_ attributes are ignored. The drag layer's defaults apply
		// when the folder is added.
		return (OLDashFolder) LayoutInflater.from(context).inflate(R.layout.ol_dash_folder, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitle = (TextView) findViewById(R.id.dash_folder_title);
		mContent = (GridLayout) findViewById(R.id.dash_folder_content);
	}

	public void setFolderIcon(View folderIcon) {
		mFolderIcon = folderIcon;
	}

	public void bindDashFolderInfo(Context context, OLDashFolderInfo info) {
		mInfo = info;
		mTitle.setText(info.title);
		// Old tiles are removed first, so rebinding never doubles them.
		mContent.removeAllViews();
		for (App app : info.getFolderInfo().getApps()) {
			// The tiles share the row: a column each, of equal width.
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
					GridLayout.spec(GridLayout.UNDEFINED, 1f));
			// A width of 0 leaves the column weight alone to set each width.
			lp.width = 0;
			mContent.addView(createAppItem(mContent, app, this), lp);
		}
	}

	/**
	 * A tile for the store's app, tagged with its OLDashInfo: its name, and the default icon until
	 * the app's own has loaded.
	 */
	public static TextView createAppItem(ViewGroup parent, App app, View.OnClickListener listener) {
		final OLDashInfo dashInfo = new OLDashInfo(app);
		final TextView item = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.application, parent, false);
		item.setText(app.getStrName());
		item.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nq_icon_default, 0, 0);
		item.setTag(dashInfo);
		item.setOnClickListener(listener);
		OLNQSDKLiveAdapter.getIconBitmap(parent.getContext(), app, new ImageLoadListener() {
			@Override
			public void onLoadComplete(final Bitmap bitmap) {
				// The post moves both updates onto the UI thread, whatever thread the loader calls
				// back on.
				item.post(new Runnable() {
					@Override
					public void run() {
						dashInfo.setIcon(bitmap);
						item.setCompoundDrawablesWithIntrinsicBounds(null,
								new BitmapDrawable(item.getResources(), bitmap), null, null);
					}
				});
			}

			// On failure the default icon stays, and getIcon remains null.
			@Override
			public void onErr() {
			}
		});
		return item;
	}

	@Override
	public void onClick(View v) {
		// Only tiles from createAppItem may use this listener, since others lack the OLDashInfo
		// tag.
		final OLDashInfo dashInfo = (OLDashInfo) v.getTag();
		App app = dashInfo.getApp();
		// The click is logged before either the launch or the dialog.
		OLNQSDKLiveAdapter.onAppStubFolderAction(getContext(), mInfo.getFolderInfo().getFolderId(),
				OLNQSDKLiveAdapter.ACTION_LOG_CLICK_DASHFOLDER_DASHICON);
		if (PackageUtils.isInstalled(getContext(), app.getStrPackageName())) {
			Intent intent = OLNQSDKLiveAdapter.getAppStubIntentByApp(getContext(), app);
			getContext().startActivity(intent);
			return;
		}
		// One dialog is made on first need and then reused. Its buttons dismiss it through the
		// field.
		if (mDetailDialog == null) {
			mDetailDialog = new OLGameFolderAppStubDetailDialog(getContext(),
					new OLGameFolderAppStubDetailDialog.DialogButtonOnClickListener() {
						@Override
						public void OnDialogConfirmButtonClick(App app) {
							OLNQSDKLiveAdapter.onAppDownload(getContext(), app);
							mDetailDialog.dismiss();
						}

						@Override
						public void onDialogCancelButtonClick() {
							mDetailDialog.dismiss();
						}
					});
		}
		mDetailDialog.setAppInfo(dashInfo);
		mDetailDialog.show();
	}

	/**
	 * Shows the folder over the pages, in the launcher's drag layer.
	 */
	public void animateOpen() {
		// The folder is added only once. getContext() must be the Launcher, or the cast throws.
		if (getParent() == null) {
			((Launcher) getContext()).getDragLayer().addView(this);
		}
		setVisibility(View.VISIBLE);
	}

	public void doAnimateClose() {
		removeFromParent();
	}

	/**
	 * Takes the folder's apps anew from the store's latest folder of that id.
	 */
	public void resetWorkspace(Context context) {
		AppStubFolder folder = OLNQSDKLiveAdapter.getAppStubFolder(context, mInfo.getFolderInfo().getFolderId());
		// Without a folder of that id, the apps shown stay as they are.
		if (folder != null) {
			mInfo.setFolderInfo(folder);
			bindDashFolderInfo(context, mInfo);
		}
	}

	public void updateLayout() {
		requestLayout();
	}

	public void removeFromParent() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	public void dispose() {
		// mInfo and mContent remain, so the folder can be bound again afterwards.
		mContent.removeAllViews();
		mFolderIcon = null;
		if (mDetailDialog != null) {
			mDetailDialog.dismiss();
			mDetailDialog = null;
		}
	}
}
