/*
 * Callback that receives a total count and a list of themes, where each entry is an array of
 * Theme.
 */
package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.theme.Theme;

import java.util.List;

public interface ThemeListListener extends ErrorCallback {
	public void onGetThemeListSucc(int totalNum, List<Theme[]> themes);
}
