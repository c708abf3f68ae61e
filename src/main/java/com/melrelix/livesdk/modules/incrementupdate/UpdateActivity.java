/*
 * Shows an update prompt whose title and text come from intent extras, and logs action 3004 when
 * it opens. Its confirm button either starts a full package download or runs the incremental
 * upgrade and logs 3005, depending on the isFullUpdateDialog extra. Cancel logs 3006. The confirm,
 * cancel and outside-tap paths end with overridePendingTransition(0, 0), so the screen closes
 * without animation.
 */
package com.melrelix.livesdk.modules.incrementupdate;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ViewField;

public class UpdateActivity extends BaseActvity {

	@ViewField(resourceName = "tv_title")
	private TextView tv_title;

	@ViewField(resourceName = "tv_content")
	private TextView tv_content;

	@ViewField(resourceName = "btn_ok")
	private Button btn_ok;
	@ViewField(resourceName = "btn_cancel")
	private Button btn_cancel;

	@ViewField(resourceName = "ll_dialog")
	private View ll_dialog;
	
	@ViewField(resourceName = "real")
	private View real;

	private boolean isFullUpdateDialog;

	@Override
	public String getContentViewLayoutName() {
		return "nq_update_activity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatManager.getInstance().onAction(
				0,
				IncrementUpdateConstants.ACTION_LOG_3004, null,
				0, null);
		initData();
		setLisnter();
	}

	private void setLisnter() {

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A full-update prompt only calls downloadPackage(0, false) and logs nothing.
					// Otherwise processUpgrade receives a Handler bound to this click thread's
					// looper, and 3005 is logged. Any exception is printed and skips finish, so
					// the prompt stays open.
					if (isFullUpdateDialog) {
						IncrementUpdateManager.getInstance(mContext)
								.downloadPackage(0, false);
					} else {
						IncrementUpdateManager.getInstance(mContext)
								.processUpgrade(new Handler());
						StatManager.getInstance().onAction(
								0,
								IncrementUpdateConstants.ACTION_LOG_3005, null,
								0, null);
					}
					finish();
					overridePendingTransition(0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatManager.getInstance().onAction(
						0,
						IncrementUpdateConstants.ACTION_LOG_3006, null,
						0, null);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		// Swallow clicks on the dialog body so they do not close the activity
		ll_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Taps on the outer area close the prompt without logging 3006, unlike the cancel button.
		real.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});

	}

	private void initData() {
		String promptTitle = getIntent().getStringExtra("promptTitle");
		String promptContent = getIntent().getStringExtra("promptContent");

		// This defaults to false, so an intent without the extra shows the incremental variant.
		// Missing title or content extras leave those text views empty.
		isFullUpdateDialog = getIntent().getBooleanExtra("isFullUpdateDialog",
				false);

		tv_title.setText(promptTitle);

		tv_content.setText(promptContent);
	}

}
