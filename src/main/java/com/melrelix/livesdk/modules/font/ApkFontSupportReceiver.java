/*
 * Broadcast receiver that applies a font named in the incoming intent. It reads the font-file and
 * package extras, builds an NqFont whose id is "font_" plus the package name and whose path is the
 * file, then hands it to FontManager.applyFont.
 */
package com.melrelix.livesdk.modules.font;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;

public class ApkFontSupportReceiver extends BroadcastReceiver {
    private static final String EXTRA_FONT_FILE = "com.milarix.launcher.extra.FONT_FILE";
    private static final String EXTRA_PACKAGE = "com.milarix.launcher.extra.PACKAGE";
    private static final Logger NqLog = LoggerFactory.getLogger("Font");

    @Override
    public void onReceive(Context context, Intent intent) {
        NqLog.info("ApkFontSupportReceiver onReceive");
        String fontfile = intent.getStringExtra(EXTRA_FONT_FILE);
        String packName = intent.getStringExtra(EXTRA_PACKAGE);
        NqLog.info("fontfile=" + fontfile + " pack=" + packName);
        NqFont nqfont = new NqFont();
        // Package "com.x" gives the id "font_com.x"; a missing package extra gives "font_null"
        // through string concatenation.
        nqfont.setStrId("font_" + packName);
        nqfont.setStrFontPath(fontfile);

        FontManager.getInstance(context).applyFont(nqfont);
    }
}
