/*
 * Declares what theme parsers must provide: a zip's theme type and the file paths to apply, with
 * or without a zip.
 */
package com.milarix.launcher5.iconfilter.parser;

import android.content.Context;

public abstract class ThemeParserBaseAdapter {

    public final static String LQ_THEME_TYPE_CONFIG_XML = "config.xml";


     public abstract int getThemeType(String zipFilePath);


    public abstract String getApplyThemeFilePath(Context context, String zipFilePath );

    public abstract String getApplyThemeVenusFilePath(Context context );


}
