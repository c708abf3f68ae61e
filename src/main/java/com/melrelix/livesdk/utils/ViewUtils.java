package com.melrelix.livesdk.utils;

import android.view.View;

/**
 * Finds child views by id, or by id name through ResourceUtils.
 */
public class ViewUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View parent, int id) {
		// Unchecked cast: a wrong T fails with ClassCastException where the caller stores the
		// result.
		return (T) parent.findViewById(id);
	}

	public static <T extends View> T findViewByName(View parent, String name) {
		return findViewById(parent, ResourceUtils.getId(parent.getContext(), name));
	}

	public static View findView(View parent, String name) {
		return findViewByName(parent, name);
	}

	/**
	 * This String overload takes an id name, not an id.
	 */
	public static <T extends View> T findViewById(View parent, String name) {
		return findViewByName(parent, name);
	}
}
