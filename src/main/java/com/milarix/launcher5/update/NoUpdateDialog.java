/*
 * A button-less dialog showing a title and a content text, laid out from a resource layout. It is
 * shown as soon as it is constructed, which runs onCreate and binds both text views before any
 * setter can use them. show is a no-op while the dialog is already visible. An empty title clears
 * the title text but keeps its view in place. Empty content leaves the existing text unchanged.
 */
package com.milarix.launcher5.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milarix.launcher5.resources.OLR;

public class NoUpdateDialog extends Dialog {
	
	public interface OnPositiveClickListener extends View.OnClickListener {
		public void onClick(View v);
	}
	
	public interface OnNegativeClickListener extends View.OnClickListener {
		public void onClick(View v);
	}

	
	private TextView mTitle_tv;
	private TextView mContent_tv;
	private Context mContext;

	public NoUpdateDialog(Context context) {
		super(context);
		mContext = context;
		// Showing here runs onCreate, so mTitle_tv and mContent_tv are set before callers use the
		// setters.
		super.show();
	}

	public NoUpdateDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		super.show();
	}

	@Override
	public void show() {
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
		}else{
			// The title view stays visible and is only emptied, unlike LFCommonDialog, which hides
			// its header.
			mTitle_tv.setText("");
		}
	}

	public void setDialog(String content) {
		setDialog(null, content);
	}
	
	public void setDialog(String title, String content) {
		if (!TextUtils.isEmpty(title)) {
			mTitle_tv.setText(title);
		}else{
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
		
		setContentView(OLR.layout.noupdate_dialog_layout);

		// Both views are looked up by ids from another R class, not by OLR ids.
		mTitle_tv = (TextView) findViewById(com.melrelix.live.R.id.lq_commonui_dialog_title_text);
		mContent_tv = (TextView) findViewById(com.melrelix.live.R.id.lq_commonui_dialog_content);
		
	}
	
}
