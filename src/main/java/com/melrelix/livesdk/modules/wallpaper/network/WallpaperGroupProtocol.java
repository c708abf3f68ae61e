/*
 * Fetches one page of wallpaper groups from the launcher Thrift service and reports the result on
 * the shared EventBus. The constructor stores the page offset, group count, load-more flag and a
 * tag. process() makes the remote call, wraps each returned TNewWallpaperGroup in a WallpaperGroup
 * and posts a success event carrying the new list, the flag and the tag. An exception leads to
 * onError(), which posts a failure event with the same tag, so listeners can match either reply to
 * the request that caused it.
 */
package com.melrelix.livesdk.modules.wallpaper.network;

import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TNewWallpaperGroup;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.wallpaper.WallpaperGroup;

import java.util.ArrayList;
import java.util.List;

public class WallpaperGroupProtocol extends PrimaryDomainThriftBase {
    private long mOffset;
    private int mGroupNumber;
    private boolean mLoadMore;
    private static final Logger NqLog = LoggerFactory.getLogger("Wallpaper");

    public WallpaperGroupProtocol(long offset, int groupNumber, boolean loadMore, Object tag) {
        setTag(tag);
        mOffset = offset;
        mGroupNumber = groupNumber;
        mLoadMore = loadMore;
    }

    @Override
    protected int getProtocolId() {
        return 64;
    }

    @Override
    protected void onError() {
        EventBus.getInstance().post(new GetWallpaperGroupFailEvent(getTag()));
    }

    public static class GetWallpaperGroupSuccEvent extends TagHolder {
        public List<WallpaperGroup> list;
        /**
         * Echoes the loadMore value given to the protocol's constructor, unchanged.
         */
        public boolean mLoadMore;

        public GetWallpaperGroupSuccEvent(List<WallpaperGroup> list, boolean loadmore, Object tag) {
            setTag(tag);
            this.list = list;
            mLoadMore = loadmore;
        }
    }

    public static class GetWallpaperGroupFailEvent extends TagHolder {
        public GetWallpaperGroupFailEvent(Object tag) {
            setTag(tag);
        }
    }

    @Override
    protected void process() {
        NqLog.info("WallpaperGroupProtocol process!");
        TLauncherService.Iface iface;
        try {
            iface = LauncherServiceFactory.getClient(getThriftProtocol());
            // Offset and group count go to the service exactly as the constructor received them,
            // together with the user info supplied by the base class.
            List<TNewWallpaperGroup> list = iface.getNewWallpaperList(getUserInfo(), mOffset, mGroupNumber);
            if(list != null) {
                NqLog.info("list.size=" + list.size());
            }
            // A null list posts neither event, so a listener waiting on this tag gets no reply. An
            // empty list still posts a success event with an empty list.
            if (list != null) {
                List<WallpaperGroup> listgroup = new ArrayList<WallpaperGroup>();
                for (TNewWallpaperGroup group : list) {
                    listgroup.add(new WallpaperGroup(group));
                }
                EventBus.getInstance().post(new GetWallpaperGroupSuccEvent(listgroup, mLoadMore, getTag()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError();
        }
    }
}
