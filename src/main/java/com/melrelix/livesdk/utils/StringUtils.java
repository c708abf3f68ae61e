/*
 * Small string helpers: null and empty checks, a megabyte size label, and normalising an image
 * URL's extension.
 */
package com.melrelix.livesdk.utils;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String formatSize(long size) {
        String sizeStr = "";
        if (size > 0) {
            DecimalFormat df = new DecimalFormat("###.#");
            // Converts bytes to megabytes: 1572864 gives 1.5 and "1.5MB", while 1000 gives about
            // 0.001, which is raised to 0.1 so small files show "0.1MB"; zero or negative sizes
            // return an empty string.
            float f = (float) size / (1024 * 1024);
            if (f < 0.1f)
                f = 0.1f;
            sizeStr = df.format(f) + "MB";
        }
        return sizeStr;
    }
    
    public static Object getImageExtension(String strIconUrl) {
        String JPG = ".jpg";
        String JPEG = ".jpeg";
        String PNG = ".png";

        // Everything from the last dot is taken and lowercased, so "a.JPEG?v=2" becomes
        // ".jpeg?v=2" and maps to ".jpg"; the startsWith checks still match when a query string
        // follows.
        String extension = strIconUrl.substring(strIconUrl.lastIndexOf(".")).toLowerCase();
        if (extension.startsWith(JPEG) || extension.startsWith(JPG) ) {
            extension = JPG;
        } else if (extension.startsWith(PNG)) {
            extension = PNG;
        } else {
            // drop any query string after the extension
            if (extension.contains("?")) {
                extension = extension.substring(0, extension.lastIndexOf("?"));
            }
        }
        return extension;
    }
}
