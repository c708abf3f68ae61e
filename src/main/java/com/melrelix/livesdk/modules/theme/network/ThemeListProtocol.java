package com.melrelix.livesdk.modules.theme.network;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeConstants;
import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TThemeResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one page of a store column's themes and reports it as an event carrying the caller's
 * tag, with the column and offset asked for.
 */
public class ThemeListProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("Theme");

	private final int mColumn;
	private final int mOffset;

	/**
	 * The tag goes into both the success and the fail event, so a receiver can pick out its own
	 * requests.
	 */
	public ThemeListProtocol(int column, int offset, Object tag) {
		setTag(tag);
		mColumn = column;
		mOffset = offset;
	}

	@Override
	protected int getProtocolId() {
		return 3;
	}

	@Override
	protected void process() {
		try {
			TLauncherService.Iface client = LauncherServiceFactory.getClient(getThriftProtocol());
			// Asks for STORE_THEME_LIST_PAGE_SIZE themes of the column, starting at mOffset.
			List<TThemeResource> list = client.getThemeList(getUserInfo(), mColumn, mOffset,
					ThemeConstants.STORE_THEME_LIST_PAGE_SIZE, AppInfo2.getThemeTypeArgs(AppContext.getContext()));
			List<Theme> themes = new ArrayList<Theme>();
			// A null answer is still reported as a success, with an empty list.
			if (list != null) {
				for (TThemeResource t : list) {
					themes.add(new Theme(t, AppContext.getContext()));
				}
			}
			EventBus.getInstance().post(new ThemeListSuccessEvent(mColumn, mOffset, themes, getTag()));
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		EventBus.getInstance().post(new ThemeListFailEvent(getTag()));
	}

	public static class ThemeListSuccessEvent extends TagHolder {
		public final int column;
		public final int offset;
		public final List<Theme> themes;

		public ThemeListSuccessEvent(int column, int offset, List<Theme> themes, Object tag) {
			setTag(tag);
			this.column = column;
			this.offset = offset;
			this.themes = themes;
		}
	}

	public static class ThemeListFailEvent extends TagHolder {
		public ThemeListFailEvent(Object tag) {
			setTag(tag);
		}
	}
}
