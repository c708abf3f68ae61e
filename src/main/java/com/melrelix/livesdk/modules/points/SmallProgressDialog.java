package com.melrelix.livesdk.modules.points;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A small spinner shown while the store waits for the server.
 */
public class SmallProgressDialog extends Dialog {

	public SmallProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
		// Not cancelable, so the back key does not dismiss it; the caller must.
		setCancelable(false);
	}
}
