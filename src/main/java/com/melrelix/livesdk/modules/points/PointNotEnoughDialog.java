package com.melrelix.livesdk.modules.points;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

/**
 * Tells the user their points do not cover the resource.
 */
public class PointNotEnoughDialog extends Dialog implements View.OnClickListener {

	public PointNotEnoughDialog(Context context, int theme) {
		super(context, theme);
		// The layout is looked up by name at run time. It must contain views named tv_point_tip
		// and ok.
		View root = getLayoutInflater().inflate(ResourceUtils.getLayoutId(context, "nq_point_not_enough_dialog"), null);
		((TextView) ViewUtils.findViewByName(root, "tv_point_tip")).setText(ResourceUtils.getString(context, "nq_point_not_enough"));
		ViewUtils.findViewByName(root, "ok").setOnClickListener(this);
		setContentView(root);
		// Touching outside the dialog and pressing ok both only dismiss it.
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
