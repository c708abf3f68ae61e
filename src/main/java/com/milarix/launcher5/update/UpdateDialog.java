/*
 * An update prompt dialog, built from a resource layout, with a title, a content text, a separate
 * "please update" text and OK and cancel buttons. Construction shows the dialog at once, which
 * runs onCreate and binds every view before a setter is called. A non-empty title makes the extra
 * text visible, and an empty title hides it and clears the title. Cancel dismisses the dialog
 * until setNegativeButton replaces that listener. Positive-button setters either keep the layout's
 * label or overwrite it, depending on the overload.
 */
package com.milarix.launcher5.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milarix.launcher5.resources.OLR;

public class UpdateDialog extends Dialog {
	
	public interface OnPositiveClickListener extends View.OnClickListener {
		public void onClick(View v);
	}
	
	public interface OnNegativeClickListener extends View.OnClickListener {
		public void onClick(View v);
	}

	
	private Button mCommon_dialog_btn_ok;
	private Button mCommon_dialog_btn_cancel;
	private TextView mPleaseUpdate_tv;
	private TextView mTitle_tv;
	private TextView mContent_tv;
	private Context mContext;

	public UpdateDialog(Context context) {
		super(context);
		mContext = context;
		// Showing immediately runs onCreate, so all view fields exist when the setters run right
		// after construction.
		super.show();
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		super.show();
	}

	@Override
	public void show() {
		// Avoids calling Dialog.show again while the dialog is already visible.
		if (!isShowing()) {
			super.show();
		}
	}

	public void setDialogContent(int resId){
		setDialogContent(mContext.getString(resId));
	}
	
	public void setDialogContent(String content) {
		if (!TextUtils.isEmpty(content)) {
			mContent_tv.setText(content);
		}
	}

	public void setDialogTitle(int resId){
		setDialogTitle(mContext.getString(resId));
	}
	
	public void setDialogTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mTitle_tv.setText(title);
			// The extra text follows the title: visible with a title, gone without one.
			mPleaseUpdate_tv.setVisibility(View.VISIBLE);
		}else{
			mTitle_tv.setText("");
			mPleaseUpdate_tv.setVisibility(View.GONE);
		}
	}

	public void setDialog(String content) {
		setDialog(null, content);
	}
	
	public void setDialog(String title, String content) {
		if (!TextUtils.isEmpty(title)) {
			mTitle_tv.setText(title);
			mPleaseUpdate_tv.setVisibility(View.VISIBLE);
		}else{
			// Reached with null or an empty title, which covers the one-argument setDialog.
			mPleaseUpdate_tv.setVisibility(View.GONE);
			mTitle_tv.setText("");
		}
		if (!TextUtils.isEmpty(content)) {
			mContent_tv.setText(content);
		}
	}
	
	public void setDialog(int titleId, int contentId){
		setDialog(mContext.getString(titleId), mContext.getString(contentId));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(OLR.layout.update_dialog_layout);
		// Button ids come from OLR, while the three text views use ids from another R class.
		mCommon_dialog_btn_ok = (Button) findViewById(OLR.id.lq_commonui_dialog_button_ok);
		mCommon_dialog_btn_cancel = (Button) findViewById(OLR.id.lq_commonui_dialog_button_cancel);

		mPleaseUpdate_tv = (TextView) findViewById(com.melrelix.live.R.id.updatedialog_pleaseupdate);
		mTitle_tv = (TextView) findViewById(com.melrelix.live.R.id.lq_commonui_dialog_title_text);
		mContent_tv = (TextView) findViewById(com.melrelix.live.R.id.lq_commonui_dialog_content);
		
		// Default dismiss action, which stays in place only until a negative listener is set.
		mCommon_dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	
	public void setPositiveButton(final OnPositiveClickListener mOnPositiveClickListener) {
		// This overload changes only the listener, so the button keeps the label from the layout.
		if (mCommon_dialog_btn_ok != null) {
			mCommon_dialog_btn_ok.setOnClickListener(mOnPositiveClickListener);
		}
	}

	public void setPositiveButton(int mPositivetiveButtonId,
			final OnPositiveClickListener mOnPositiveClickListener) {
		setPositiveButton(mContext.getString(mPositivetiveButtonId),mOnPositiveClickListener);
	}
	
	public void setPositiveButton(String mPositivetiveButtonText,final OnPositiveClickListener mOnPositiveClickListener){
		if (mCommon_dialog_btn_ok != null) {
			// Text is set without an emptiness check, so an empty string blanks the OK label.
			mCommon_dialog_btn_ok.setText(mPositivetiveButtonText);
			mCommon_dialog_btn_ok.setOnClickListener(mOnPositiveClickListener);
		}
	}
	
	public void setNegativeButton(final OnNegativeClickListener mOnNegativeClickListener) {
		// Falls back to the shared cancel string resource, the same one LFCommonDialog uses.
		setNegativeButton(OLR.string.lq_commonui_dialog_string_cancel_action,mOnNegativeClickListener);
	}

	public void setNegativeButton(int mNegativeButtonTextId,final OnNegativeClickListener mOnNegativeClickListener) {
		setNegativeButton(mContext.getString(mNegativeButtonTextId),mOnNegativeClickListener);
	}
	
	public void setNegativeButton(String mNegativeButtonText,final OnNegativeClickListener mOnNegativeClickListener) {
		// Null before onCreate has run, so earlier calls are silently skipped.
		if (mCommon_dialog_btn_cancel != null) {
			mCommon_dialog_btn_cancel.setText(mNegativeButtonText);
			mCommon_dialog_btn_cancel.setOnClickListener(mOnNegativeClickListener);
		}
	}
	
}
