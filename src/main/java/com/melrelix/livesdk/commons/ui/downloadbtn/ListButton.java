/*
 * Download button for list rows, with the same state display as the detail button. It finds its
 * children by name instead of id, and it also resets the icon to the normal selector when it
 * returns to the normal state. bindViews must run first, because every other method uses the
 * children and context it caches.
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

public class ListButton extends FrameLayout implements DownloadView{
	private TextView textView;
	private ProgressBar progressBar;
	private ImageView imageView;
	/**
	 * Null until bindViews runs; reset and the label lookups need it.
	 */
	private Context context;

	public ListButton(Context context) {
		super(context);
		
	}
	
	public ListButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	@Override
	public void bindViews() {
		context=getContext();
		// The label child's name differs from the detail layout's, so the layouts cannot be
		// swapped.
		progressBar = (ProgressBar) ViewUtils.findViewByName(this, "pb_progress");
		textView = (TextView) ViewUtils.findViewByName(this, "app_download_textview");
		imageView = (ImageView) ViewUtils.findViewByName(this, "iv_selector");
		
	}

	/**
	 * Unlike the detail button, this swaps the icon back to the normal selector, so a row reused
	 * after completion shows the normal icon.
	 */
	@Override
	public void showNormal(String nornmalString) {
		textView.setText(nornmalString);
		progressBar.setProgress(0);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(ResourceUtils.getDrawableId(context, "nq_download_normal_selector"));
	}

	/**
	 * If the byte counts are invalid (total 0, negative, or more downloaded than total), the
	 * downloading label stays and the bar drops to 0.
	 */
	@Override
	public void showProgress(long downloadBytes, long totalBytes) {
		textView.setText(ResourceUtils.getString(context, "nq_label_downloading"));
		imageView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		if (totalBytes > 0 && downloadBytes >= 0 && downloadBytes <= totalBytes) {
			// For example, 750 of 1000 bytes gives 75000 / 1000 = 75 percent for both the label
			// and the bar.
			int percent = (int) Math.floor(100L * downloadBytes / totalBytes);
			textView.setText(percent + "%");
			progressBar.setProgress(percent);
			// In a scrolling list each visible row hitting 100 percent shows its own short toast.
			if(percent==100){
				Toast.makeText(context, ResourceUtils.getString(context, "nq_label_download_success"), 0).show();
			}
		} else {
			progressBar.setProgress(0);
		}
		
	}

	/**
	 * The byte counts are ignored; the bar keeps its last progress value.
	 */
	@Override
	public void showPaused(long downloadBytes, long totalBytes) {
		textView.setText(ResourceUtils.getString(context, "nq_download_pause"));
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Setting the bar to 100 does not change its visibility, so the bar stays hidden if it was
	 * never shown.
	 */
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

	@Override
	public void reset() {
		showNormal(ResourceUtils.getString(context, "nq_label_download"));
	}

}
