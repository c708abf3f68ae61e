package com.melrelix.livesdk.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A LayoutInflater of its own, so a screen can set itself as the factory: tags without a package
 * are looked up in android.widget, android.webkit and android.view.
 */
public class CustomLayoutInflater extends LayoutInflater {

	/**
	 * android.view. is tried last, by super.onCreateView.
	 */
	private static final String[] PREFIXES = { "android.widget.", "android.webkit." };

	public CustomLayoutInflater(LayoutInflater original, Context newContext) {
		super(original, newContext);
	}

	@Override
	public LayoutInflater cloneInContext(Context newContext) {
		// Clones stay custom, so an inflater made for another context keeps the same lookup.
		return new CustomLayoutInflater(this, newContext);
	}

	@Override
	protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
		for (String prefix : PREFIXES) {
			// Only ClassNotFoundException moves on to the next package; other failures propagate.
			try {
				View view = createView(name, prefix, attrs);
				if (view != null) {
					return view;
				}
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		return super.onCreateView(name, attrs);
	}
}
