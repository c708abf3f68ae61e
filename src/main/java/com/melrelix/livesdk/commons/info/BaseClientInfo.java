/*
 * Describes the default client edition, used when no edition-specific class can be created: fixed
 * id, version and package values plus a set of feature modules. initModules must run before
 * getModuleStates returns anything useful, because it fills the module-to-enabled map and
 * registers every module with the shared ModuleRegistry singleton. Modules added without a flag
 * start disabled, so the points and resource association modules are registered but marked off.
 */
package com.melrelix.livesdk.commons.info;

import android.content.ComponentName;
import android.content.Context;

import com.nq.interfaces.launcher.TThemeTypeArgs;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadModule;
import com.melrelix.livesdk.commons.prefetch.PrefetchModule;
import com.melrelix.livesdk.modules.activation.ActiveModule;
import com.melrelix.livesdk.modules.association.AssociationModule;
import com.melrelix.livesdk.modules.domainupdate.DomainModule;
import com.melrelix.livesdk.modules.font.FontModule;
import com.melrelix.livesdk.modules.gpjump.GpJumpModule;
import com.melrelix.livesdk.modules.incrementupdate.IncrementUpdateModule;
import com.melrelix.livesdk.modules.points.PointModule;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdateModule;
import com.melrelix.livesdk.modules.stat.StatModule;
import com.melrelix.livesdk.modules.storeassociation.StoreAssociationModule;
import com.melrelix.livesdk.modules.theme.ThemeModule;
import com.melrelix.livesdk.modules.wallpaper.WallpaperModule;

import java.util.HashMap;
import java.util.Map;

public class BaseClientInfo implements ClientInfo{
	/**
	 * Static, private and never assigned here, so isEnabled reports true for every instance.
	 */
	private static boolean enabled = true;
	/**
	 * Filled only by addModule, and getModuleStates returns this same map rather than a copy, so
	 * callers see and can change it.
	 */
	private Map<Module, Boolean> moduleStates = new HashMap<Module, Boolean>();
	
	private ModuleRegistry moduleManager;

	@Override
	public int getClientId() {
		return 138;
	}
	
	@Override
	public String getVersionName() {
		return "1979";
	}
	
	@Override
	public int getVersionCode() {
		return 39175;
	}

	@Override
	public String getPackageName() {
		return "com.melrelix.live";
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void initModules() {
		// Must be set before any addModule call, since addModule registers each module through
		// this reference.
		moduleManager = ModuleRegistry.getInstance();
		
		//protocal检查模块
		addModule(new DomainModule(), true);
		//注册模块
		addModule(new ActiveModule(), true);
		//定期更新模块
		addModule(new RegularUpdateModule(), true);
		//增量更新模块
		addModule(new IncrementUpdateModule(), true);
		//下载管理模块
		addModule(new MyDownloadModule(), true);
		//上报统计模块
		addModule(new StatModule(), true);
		//预取插件
		addModule(new PrefetchModule(), true);
		//商店关联资源
		addModule(new StoreAssociationModule(), true);
		//渠道统计
		addModule(new GpJumpModule(), true);
		//主题
		addModule(new ThemeModule(), true);
		//壁纸
		addModule(new WallpaperModule(), true);
		//字体
		addModule(new FontModule(), true);
		//积分
		addModule(new PointModule());
		//资源关联
		addModule(new AssociationModule());
	}
	
	@Override
	public Map<Module, Boolean> getModuleStates() {
		return moduleStates;
	}
	
	private void addModule(Module module) {
		addModule(module, false);
	}
	
	/**
	 * Records the flag and registers the module in one step, so every module in the state map has
	 * also been handed to the registry.
	 */
	private void addModule(Module module, boolean enabled) {
		moduleStates.put(module, enabled);
		moduleManager.registerModule(module);
	}
	
	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void onUpgrade(int lastVer) {
		
	}

	@Override
	public int getUpgradeVersion() {
		return 0;
	}

	@Override
	public boolean isRegistrationRequired() {
		return true;
	}

	@Override
	public TThemeTypeArgs getThemeTypeArgs(Context context) {
		// The default edition declares no theme type arguments, so callers receive null.
		return null;
	}

	@Override
	public ComponentName getLauncherComponent(Context context) {
		return new ComponentName("com.android.launcher5.mainline", "com.android.launcher5.Launcher");
	}

	@Override
	public String getMainPackageName() {
		return "com.melrelix.live";
	}
}
