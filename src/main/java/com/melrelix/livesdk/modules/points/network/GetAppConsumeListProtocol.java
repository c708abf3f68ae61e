/*
 * Fetches the apps for the points consume list from the launcher Thrift service and reports the
 * result on the EventBus. process calls getAppList, converts each TAppResource into an App and
 * posts a success event. An empty result posts a fail event, and any exception is logged and
 * passed to onError, which posts the same fail event. The tag given to the constructor is copied
 * into every event, so subscribers can match a reply to their own request.
 */
package com.melrelix.livesdk.modules.points.network;

import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GetAppConsumeListProtocol extends PrimaryDomainThriftBase {
    private static final Logger NqLog = LoggerFactory.getLogger("Points");

    private static final int COLUMN = 111;

    public GetAppConsumeListProtocol(Object tag) {
        setTag(tag);
    }

    /**
     * Carries the converted apps together with the tag of the request that produced them.
     */
    public static class GetAppConsumeListSuccessEvent extends TagHolder {
        public List<App> list;
        public GetAppConsumeListSuccessEvent (List<App> list, Object tag) {
            setTag(tag);
            this.list = list;
        }
    }

    public static class GetAppConsumeListFailEvent extends TagHolder {
        public GetAppConsumeListFailEvent(Object tag) {
            setTag(tag);
        }
    }

    @Override
    protected int getProtocolId() {
        return 2;
    }

    @Override
    protected void process() {
        try {
            TLauncherService.Iface client = LauncherServiceFactory.getClient(getThriftProtocol());
            // Queries column 111 with the current user info and the fixed arguments 0 and 24.
            List<TAppResource> list = client.getAppList(getUserInfo(), COLUMN, 0, 24);

            // An empty result counts as a failure, not as a successful empty list.
            if (CollectionUtils.isEmpty(list)) {
                EventBus.getInstance().post(new GetAppConsumeListFailEvent(getTag()));
                return;
            }

            List<App> appList = new ArrayList<App>();
            for( TAppResource taw : list) {
                appList.add(new App(taw, AppContext.getContext()));
            }

            EventBus.getInstance().post(new GetAppConsumeListSuccessEvent(appList, getTag()));
        } catch (Exception e) {
            NqLog.error(e);
            onError();
        }

    }

    @Override
    protected void onError() {
        EventBus.getInstance().post(new GetAppConsumeListFailEvent(getTag()));
    }
}
