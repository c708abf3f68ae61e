/*
 * Fetches one page of themes from the Thrift launcher service and reports the outcome as a tagged
 * event on the EventBus. The constructor copies the paging offset from the request tag. process()
 * requests the list and turns each TThemeResource into a Theme. An empty result and any exception
 * both post the fail event, which carries the same tag as a success would.
 */
package com.melrelix.livesdk.modules.points.network;

import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TThemeResource;
import com.nq.interfaces.launcher.TThemeTypeArgs;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.points.GetThemeListTag;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GetThemeListProtocol extends PrimaryDomainThriftBase {
	
	private static final Logger NqLog = LoggerFactory.getLogger("Points");
	private int offset;
    private static final int COLUMN = 5;
	
	public GetThemeListProtocol(GetThemeListTag tag) {
		setTag(tag);
		// The offset is copied once here, so changing tag.offset after construction does not
		// change this request.
		offset = tag.offset;
	}

	@Override
	protected int getProtocolId() {
		return 3;
	}

	@Override
	protected void process() {
		NqLog.info("GetThemeListProtocol process!");
		try{
			TLauncherService.Iface client = LauncherServiceFactory.getClient(getThriftProtocol());

			TThemeTypeArgs typeArgs = AppInfo2.getThemeTypeArgs(AppContext.getContext());
			// The arguments are the user info, the fixed COLUMN value, the offset taken from the
			// tag, a fixed 30 and the theme type args for this device.
			List<TThemeResource> list = client.getThemeList(getUserInfo(),COLUMN,offset,30,typeArgs);
			NqLog.info("list.size=" + list.size() + " typeArgs:" + typeArgs);
			if(!CollectionUtils.isEmpty(list)){
				ArrayList<Theme> result = new ArrayList<Theme>();
				for(TThemeResource t : list){
					result.add(new Theme(t,AppContext.getContext()));
				}
				EventBus.getInstance().post(new GetThemeListSuccessEvent(result,getTag()));
			}else{
				EventBus.getInstance().post(new GetThemeListFailEvent(getTag()));				
			}			
		}catch(Exception e){
			NqLog.error(e);
			onError();
		}

	}

	@Override
	protected void onError() {
		EventBus.getInstance().post(new GetThemeListFailEvent(getTag()));
	}
	
	/**
	 * Listeners match the event to their request by comparing the tag against the GetThemeListTag
	 * they passed in.
	 */
	public static class GetThemeListSuccessEvent extends TagHolder {
		public List<Theme> list;
		public GetThemeListSuccessEvent(List<Theme> list,Object tag){
			setTag(tag);
			this.list = list;
		}
	}
	
	public static class GetThemeListFailEvent extends TagHolder{
		public GetThemeListFailEvent(Object tag){
			setTag(tag);
		}
	}

}
