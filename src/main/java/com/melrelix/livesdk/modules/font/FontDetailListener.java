/*
 * Callback for a font detail lookup: returns the font or reports errors through ErrorCallback.
 */
package com.melrelix.livesdk.modules.font;

import com.melrelix.livesdk.commons.net.ErrorCallback;

public interface FontDetailListener extends ErrorCallback {

    public void onGetDetailSucc(NqFont font);

}
