/*
 * Lets a DownloadController bind a widget, send its clicks to itself and redraw it for each
 * download status.
 */
package com.melrelix.livesdk.commons.ui.downloadbtn;

import android.view.View;

public interface DownloadView {

	void bindViews();

	void showProgress(long downloadBytes, long totalBytes);

	void showNormal(String normalStr);

	void reset();

	void showPaused(long downloadBytes, long totalBytes);

	void showComplete(String finishStr);

	void setClickListener(View.OnClickListener listener);
}
