/*
 * Thrift request, submitted to an executor by the service, that asks the launcher service for
 * resources associated with one resource id and module type and reports the outcome on the event
 * bus. process builds the request from the constructor arguments plus the device's supported theme
 * types. It converts each returned TBaseResource to a BasicResource and posts a success event. A
 * null or empty list, or any exception, posts a failure event instead. Both events carry the
 * caller's tag and the module type so a subscriber can route the answer.
 */
package com.melrelix.livesdk.modules.storeassociation.network;

import com.nq.interfaces.launcher.TAssociateResReq;
import com.nq.interfaces.launcher.TAssociateResResp;
import com.nq.interfaces.launcher.TBaseResource;
import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TThemeTypeArgs;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.storeassociation.BasicResource;

import java.util.ArrayList;
import java.util.List;

public class AssociateResourcesProtocol extends PrimaryDomainThriftBase {
    private int mType;
    private String mResId;

    public AssociateResourcesProtocol(int moduletype, String resId, Object tag) {
        setTag(tag);
        mType = moduletype;
        mResId = resId;
    }

    @Override
    protected int getProtocolId() {
        return 65;
    }

    @Override
    protected void onError() {
        // Posts the same failure event that process uses, so subscribers see one kind of failure
        // whatever its cause.
        EventBus.getInstance().post(new GetAssociateResourcesFailEvent(getTag(), mType));
    }

    @Override
    protected void process() {
        try {
            TLauncherService.Iface client = LauncherServiceFactory.getClient(getThriftProtocol());
            TThemeTypeArgs args = AppInfo2.getThemeTypeArgs(AppContext.getContext());
            TAssociateResReq req = new TAssociateResReq();
            req.moduleType = mType;
            req.resourceId = mResId;
            req.supportThemeTypes = args.supportTypes;

            TAssociateResResp resp = client.getAssociateResources(getUserInfo(), req);
            List<TBaseResource> list = resp.getResources();
            // An empty result counts as failure: a response with zero resources posts
            // GetAssociateResourcesFailEvent, never a success event with an empty list.
            if (list != null && list.size() > 0) {
                List<BasicResource> data = new ArrayList<>();
                for (TBaseResource o : list) {
                    data.add(new BasicResource(o));
                }

                EventBus.getInstance().post(new GetAssociateResourcesSuccEvent(data, getTag(), mType));
            } else {
                EventBus.getInstance().post(new GetAssociateResourcesFailEvent(getTag(), mType));
            }
        } catch (Exception e) {
            // Any exception, such as a transport error or a null response or theme args, is
            // printed and turned into a failure event, so the listener still hears back.
            e.printStackTrace();
            EventBus.getInstance().post(new GetAssociateResourcesFailEvent(getTag(), mType));
        }
    }

    /**
     * Named module type codes. moduletype is sent to the server as given, with no check against
     * these values.
     */
    public final static int TYPE_APP = 1;
    public final static int TYPE_THEME = 2;
    public final static int TYPE_WALLPAPER = 3;
    public final static int TYPE_NEW_THEME = 4;

    /**
     * When posted by process, list holds at least one converted resource.
     */
    public static class GetAssociateResourcesSuccEvent extends TagHolder {
        public List<BasicResource> list;
        public final int type;

        public GetAssociateResourcesSuccEvent(List<BasicResource> list, Object tag, int type) {
            setTag(tag);
            this.list = list;
            this.type = type;
        }
    }

    public static class GetAssociateResourcesFailEvent extends TagHolder {
        public final int type;

        public GetAssociateResourcesFailEvent(Object tag, int type) {
            this.type = type;
            setTag(tag);
        }
    }
}
