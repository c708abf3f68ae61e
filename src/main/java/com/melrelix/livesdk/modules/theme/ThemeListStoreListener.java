package com.melrelix.livesdk.modules.theme;

import com.melrelix.livesdk.commons.net.NetworkErrorCallback;

import java.util.List;

/**
 * The column and offset are passed back so the receiver can tell whether the result replaces the
 * list or is appended to it.
 */
public interface ThemeListStoreListener extends NetworkErrorCallback {
    /**
     * Called when the theme list has been fetched.
     * @param column the requested column
     * @param offset the requested offset
     * @param arrThemes the fetched themes
     */
    void onGetThemeListSucc(final int column, final int offset, final List<Theme> arrThemes);
}
