package com.torberio.fontsdk.callback;

import com.torberio.fontsdk.bean.FontInfo;

/**
 * Applies a font handed over by the font-change broadcast; the class is named in asset
 * fontsdk.config.
 */
public interface FontChangeCallback {

	/**
	 * Implementers must match this exact name, capital C included.
	 */
	void ChangeFont(FontInfo fontInfo);
}
