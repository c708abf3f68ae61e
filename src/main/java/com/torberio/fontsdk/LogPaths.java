/*
 * Builds two log file paths under the app's private files directory and keeps them in static
 * fields.
 */
package com.torberio.fontsdk;

import android.content.Context;

public final class LogPaths {

    private static String timelogPath;

    private static String fontlogPath;
    
	protected static void init(Context context) {
        timelogPath = context.getFilesDir() +       "/timelog.txt";
        fontlogPath = context.getFilesDir()  + 		"/fontlog.txt";
	}
}
