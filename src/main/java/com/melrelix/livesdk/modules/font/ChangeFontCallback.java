/*
 * Applies fonts chosen through the font SDK: a FontInfo with a file path is wrapped in an NqFont
 * built with the application context, given that path, and passed to FontManager.applyFont.
 */
package com.melrelix.livesdk.modules.font;

import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.torberio.fontsdk.bean.FontInfo;
import com.torberio.fontsdk.callback.FontChangeCallback;

public class ChangeFontCallback implements FontChangeCallback {
    private static final Logger NqLog = LoggerFactory.getLogger("Font");

    @Override public void ChangeFont(FontInfo fontInfo) {
        NqLog.info("ChangeFont: " + fontInfo);
        // A null FontInfo or an empty path returns early, so nothing is applied.
        if (fontInfo == null || TextUtils.isEmpty(fontInfo.getFilePath())) {
            return;
        }

        Context context = AppContext.getContext();
        NqFont font = new NqFont(fontInfo, context);
        font.setStrFontPath(fontInfo.getFilePath());
        FontManager.getInstance(context).applyFont(font);
    }

}
