/*
 * Callback that receives a plain theme list, plus ErrorCallback's error handling.
 */
package com.melrelix.livesdk.modules.theme;

import com.melrelix.livesdk.commons.net.ErrorCallback;

import java.util.List;

public interface ThemeListListener extends ErrorCallback {

    void onGetThemeListSucc(List<Theme> arrTheme);
}
