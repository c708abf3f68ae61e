/*
 * Runs one activateUser Thrift call against the primary domain, sending the user info and an
 * install flag. When the reply carries a non-empty uid, it stores that uid and marks foreground
 * activation as done in the user preferences.
 */
package com.melrelix.livesdk.modules.activation.network;

import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.preference.UserPreference;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.activation.ActivePreference;
import com.nq.interfaces.userinfo.TActiveResult;

/**
 * Activates the user and stores the uid the server gives; activeFlag 1 after an install over an
 * earlier copy.
 */
public class ActiveProtocol extends PrimaryDomainThriftBase {

    private static final Logger NqLog = LoggerFactory.getLogger("Active");

    @Override
    protected void process() {
        try {
            int activeFlag = ActivePreference.getInstance().isOverrideInstall() ? 1 : 0;
            TActiveResult result = LauncherServiceFactory.getClient(getThriftProtocol())
                    .activateUser(getUserInfo(), activeFlag);
            // A null result or an empty uid leaves the uid and both foreground-activation
            // preferences as they were.
            if (result != null && !TextUtils.isEmpty(result.uid)) {
                UserPreference pref = UserPreference.getInstance();
                pref.setUid(result.uid);
                pref.setNeedForeActive(false);
                pref.setForeActiveSuccess(true);
            }
        } catch (Exception e) {
            // Any failure, whether building the client or making the call, is logged and
            // swallowed, and the task makes no second attempt.
            NqLog.error(e);
        }
    }

    @Override
    protected int getProtocolId() {
        return 0;
    }

    @Override
    protected void onError() {
        NqLog.errorMessage("activateUser: no connection");
    }

}
