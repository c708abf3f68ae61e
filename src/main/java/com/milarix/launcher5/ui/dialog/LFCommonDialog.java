/*
 * A dialog built from a resource layout with an optional title header, a content text and OK and
 * cancel buttons. Each constructor shows the dialog at once, and showing a Dialog runs onCreate,
 * which binds the view fields. Because of that, the setters can be called right after
 * construction. The overridden show does nothing when the dialog is already visible. Content
 * setters ignore empty text, and an empty title hides the whole header. The cancel button
 * dismisses the dialog until setNegativeButton installs another listener.
 */
package com.milarix.launcher5.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milarix.launcher5.resources.OLR;

public class LFCommonDialog extends Dialog {
	
	/**
	 * The listener interfaces only re-declare View.OnClickListener's method, giving the positive
	 * and negative setters distinct parameter types.
	 */
	public interface OnPositiveClickListener extends View.OnClickListener {
		public void onClick(View v);
	}
	
	public interface OnNegativeClickListener extends View.OnClickListener {
		public void onClick(View v);
	}

	private Button mDialog_btn_ok;
	private Button mDialog_btn_cancel;
	private RelativeLayout mDialog_head;
	private TextView mTitle_tv;
	private TextView mContent_tv;
	private Context mContext;

	public LFCommonDialog(Context context) {
		super(context);
		mContext = context;
		// Showing here triggers onCreate, so the button and text fields are bound before any
		// setter dereferences them.
		super.show();
	}

	public LFCommonDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		super.show();
	}

	@Override
	public void show() {
		// Guards against calling Dialog.show again while the dialog is already visible.
		if (!isShowing()) {
			super.show();
		}
	}

	public void setDialogContent(int resId){
		setDialogContent(mContext.getString(resId));
	}
	
	public void setDialogContent(String content) {
		// Null or empty content leaves the text already in the view unchanged.
		if (!TextUtils.isEmpty(content)) {
			mContent_tv.setText(content);
		}
	}

	public void setDialogTitle(int resId){
		setDialogTitle(mContext.getString(resId));
	}
	
	public void setDialogTitle(String title) {
		// The title and its header are shown or hidden together, so an empty title never leaves an
		// empty header bar.
		if (!TextUtils.isEmpty(title)) {
			mTitle_tv.setText(title);
			mDialog_head.setVisibility(View.VISIBLE);
		} else {
			mDialog_head.setVisibility(View.GONE);
		}
	}

	public void setDialog(String content) {
		// Passing null as the title hides the header and leaves only the content visible.
		setDialog(null, content);
	}
	
	public void setDialog(int resId){
		setDialog(mContext.getString(resId));
	}
	
	public void setDialog(String title, String content) {
		if (!TextUtils.isEmpty(title)) {
			mTitle_tv.setText(title);
			mDialog_head.setVisibility(View.VISIBLE);
		} else {
			mDialog_head.setVisibility(View.GONE);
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
		
		setContentView(OLR.layout.ol_common_dialog_layout);
		// Both buttons are looked up through a different R class from the OLR ids used for the
		// other views.
		mDialog_btn_ok = (Button) findViewById(com.melrelix.live.mainline.R.id.lf_common_dialog_button_ok);
		mDialog_btn_cancel = (Button) findViewById(com.melrelix.live.mainline.R.id.lf_common_dialog_button_cancel);

		mDialog_head = (RelativeLayout) findViewById(OLR.id.lf_common_dialog_head);
		mTitle_tv = (TextView) findViewById(OLR.id.lf_common_dialog_title_text);
		mContent_tv = (TextView) findViewById(OLR.id.lf_common_dialog_content_text);
		
		// Default behaviour only: setNegativeButton replaces this listener, and the replacement
		// does not dismiss unless the caller's listener does.
		mDialog_btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	
	public void setPositiveButton(final OnPositiveClickListener mOnPositiveClickListener) {
		setPositiveButton(OLR.string.lq_commonui_dialog_string_ok_action, mOnPositiveClickListener);
	}

	public void setPositiveButton(int mPositiveButtonTextId,
			final OnPositiveClickListener mOnPositiveClickListener) {
		setPositiveButton(mContext.getString(mPositiveButtonTextId),mOnPositiveClickListener);
	}
	
	public void setPositiveButton(String mPositiveButtonText,final OnPositiveClickListener mOnPositiveClickListener){
		// Buttons are null until onCreate has bound them, so calls made before then change
		// nothing.
		if (mDialog_btn_ok != null) {
			// Null or empty text keeps the button's current label, but the listener is still
			// replaced, even with null.
			if (mPositiveButtonText != null && !mPositiveButtonText.equals("")) {
				mDialog_btn_ok.setText(mPositiveButtonText);
			}

			mDialog_btn_ok.setOnClickListener(mOnPositiveClickListener);
		}
	}
	
	public void setNegativeButton(final OnNegativeClickListener mOnNegativeClickListener) {
		setNegativeButton(OLR.string.lq_commonui_dialog_string_cancel_action,mOnNegativeClickListener);
	}

	public void setNegativeButton(int mNegativeButtonTextId,final OnNegativeClickListener mOnNegativeClickListener) {
		setNegativeButton(mContext.getString(mNegativeButtonTextId),mOnNegativeClickListener);
	}
	
	public void setNegativeButton(String mNegativeButtonText,final OnNegativeClickListener mOnNegativeClickListener) {
		if (mDialog_btn_cancel != null) {
			// Unlike the positive button, the text is applied without checks, so an empty string
			// clears the label.
			mDialog_btn_cancel.setText(mNegativeButtonText);
			mDialog_btn_cancel.setOnClickListener(mOnNegativeClickListener);
		}
	}
	
}
