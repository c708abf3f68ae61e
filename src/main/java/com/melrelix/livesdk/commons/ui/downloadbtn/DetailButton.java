/*
 * Download button for a detail screen: a FrameLayout whose progress bar, label and selector icon
 * are found by resolved resource id in bindViews, then redrawn by the DownloadView callbacks a
 * controller makes. Every show method and reset uses the cached children and context, so bindViews
 * must run before any of them.
 */
package com.melrelix.livesdk.commons.ui.downloadbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

public class DetailButton extends FrameLayout implements DownloadView {
	private TextView textView;
	private ProgressBar progressBar;
	private ImageView imageView;
	/**
	 * Set in bindViews rather than a constructor, so it stays null until the controller binds this
	 * view.
	 */
	private Context context;

	public DetailButton(Context context) {
		super(context);
	}

	public DetailButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void bindViews() {
		context=getContext();
		// Each lookup depends on the inflated layout holding a child with that id name.
		progressBar = (ProgressBar) ViewUtils.findViewById(this, ResourceUtils.getId(context, "pb_progress"));
		textView = (TextView) ViewUtils.findViewById(this, ResourceUtils.getId(context, "tv_download"));
		imageView = (ImageView) ViewUtils.findViewById(this, ResourceUtils.getId(context, "iv_selector"));
		
	}

	/**
	 * Clears the bar and shows the icon, but keeps whichever image the icon last had, including
	 * the complete selector.
	 */
	@Override
	public void showNormal(String nornmalString) {
		textView.setText(nornmalString);
		progressBar.setProgress(0);
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * The downloading label is written first and stays only when the byte counts fail the range
	 * check below.
	 */
	@Override
	public void showProgress(long downloadBytes, long totalBytes) {
		textView.setText(ResourceUtils.getString(context, "nq_label_downloading"));
		imageView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		
		if (totalBytes > 0 && downloadBytes >= 0 && downloadBytes <= totalBytes) {
			// Long arithmetic with integer division truncates, so 512 of 2048 bytes gives 25, and
			// 2047 of 2048 gives 99; only a fully received file reaches 100.
			int percent = (int) Math.floor(100L * downloadBytes / totalBytes);
			textView.setText(percent + "%");
			progressBar.setProgress(percent);
			if(percent==100){
				// A duration of 0 is Toast.LENGTH_SHORT; the toast fires on every progress update
				// that reaches 100 percent.
				Toast.makeText(context, ResourceUtils.getString(context, "nq_label_download_success"), 0).show();
			}
		} else {
			progressBar.setProgress(0);
		}
		
	}

	/**
	 * Changes only the label and bar visibility; the bar keeps the percent from the last progress
	 * update.
	 */
	@Override
	public void showPaused(long downloadBytes, long totalBytes) {
		textView.setText(ResourceUtils.getString(context, "nq_download_pause"));
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void showComplete(String finishString) {
		textView.setText(finishString);
		progressBar.setProgress(100);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(ResourceUtils.getDrawableId(context, "nq_download_complete_selector"));
	}

	@Override
	public void setClickListener(View.OnClickListener listener) {
		this.setOnClickListener(listener);
	}

	/**
	 * Uses the context captured in bindViews to load the default label.
	 */
	@Override
	public void reset() {
		showNormal(ResourceUtils.getString(context, "nq_label_download"));
	}

}
