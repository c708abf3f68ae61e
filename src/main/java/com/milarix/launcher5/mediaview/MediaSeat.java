/*
 * A frame layout that holds the given seat bar container as its single child and carries a name
 * string; MediaView builds one and places it in the launcher's drag layer.
 */
package com.milarix.launcher5.mediaview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MediaSeat extends FrameLayout {

	private String mName = "";

	public MediaSeat(Context context, String name, View seatBarContainer) {
		super(context);
		mName = name;
		addView(seatBarContainer);
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

}
