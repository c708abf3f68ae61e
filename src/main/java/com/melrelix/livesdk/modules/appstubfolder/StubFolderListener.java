/*
 * Callback for stub folder requests: success delivers the folder list, and failures go through the
 * inherited error callback.
 */
package com.melrelix.livesdk.modules.appstubfolder;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;

import java.util.List;

public interface StubFolderListener extends ErrorCallback {

    public void onGetStubFolderSucc(List<AppStubFolder> stubFolders);
}
