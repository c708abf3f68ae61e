package com.melrelix.livesdk.modules.font;

import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.torberio.fontsdk.callback.a;

public class ChangeFontCallback implements a {
    private static final Logger NqLog = LoggerFactory.getLogger("Font");

    @Override public void ChangeFont(com.torberio.fontsdk.bean.a fontInfo) {
        NqLog.info("ChangeFont: " + fontInfo);
        if (fontInfo == null || TextUtils.isEmpty(fontInfo.f())) {
            return;
        }

        Context context = AppContext.getContext();
        NqFont font = new NqFont(fontInfo, context);
        font.setStrFontPath(fontInfo.f());
        FontManager.getInstance(context).applyFont(font);
    }

}
