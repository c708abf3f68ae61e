/*
 * Describes one concrete client edition: it overrides the identity values, turns registration off,
 * registers a larger set of modules, and reports a single supported theme type whose version is
 * stored in ThemePreference. It keeps its own registry reference and module map instead of the
 * private ones in BaseClientInfo, so getModuleStates returns only what this class's initModules
 * added, and initModules must run first to fill it.
 */
package com.melrelix.livesdk.commons.info;

import android.content.ComponentName;
import android.content.Context;

import com.nq.interfaces.launcher.TThemeType;
import com.nq.interfaces.launcher.TThemeTypeArgs;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadModule;
import com.melrelix.livesdk.commons.prefetch.PrefetchModule;
import com.melrelix.livesdk.modules.activation.ActiveModule;
import com.melrelix.livesdk.modules.appstub.AppStubModule;
import com.melrelix.livesdk.modules.appstubfolder.AppStubFolderModule;
import com.melrelix.livesdk.modules.apptype.AppTypeModule;
import com.melrelix.livesdk.modules.association.AssociationModule;
import com.melrelix.livesdk.modules.banner.BannerModule;
import com.melrelix.livesdk.modules.browserbandge.BrowserBandgeModule;
import com.melrelix.livesdk.modules.domainupdate.DomainModule;
import com.melrelix.livesdk.modules.gamefolder_v2.GameFolderV2Module;
import com.melrelix.livesdk.modules.font.FontModule;
import com.melrelix.livesdk.modules.gpjump.GpJumpModule;
import com.melrelix.livesdk.modules.incrementupdate.IncrementUpdateModule;
import com.melrelix.livesdk.modules.installedrecommend.InstalledRecommendModule;
import com.melrelix.livesdk.modules.mustinstall.MustInstallModule;
import com.melrelix.livesdk.modules.points.PointModule;
import com.melrelix.livesdk.modules.push.PushModule;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdateModule;
import com.melrelix.livesdk.modules.stat.StatModule;
import com.melrelix.livesdk.modules.storeassociation.StoreAssociationModule;
import com.melrelix.livesdk.modules.theme.ThemeModule;
import com.melrelix.livesdk.modules.theme.ThemePreference;
import com.melrelix.livesdk.modules.tryluck.TryLuckModule;
import com.melrelix.livesdk.modules.update.UpdateModule;
import com.melrelix.livesdk.modules.wallpaper.WallpaperModule;
import com.melrelix.livesdk.modules.weather.WeatherModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户版本的ClientInfo,由ClientInfoFactory通过反射加载
 */
public class e extends BaseClientInfo {
    /**
     * Separate from the base class's private static field of the same name; the isEnabled override
     * reads this one.
     */
    private static boolean enabled = true;
    
    private ModuleRegistry moduleManager;
    /**
     * Separate from BaseClientInfo's map, which stays empty for this object because this
     * initModules does not call the base version.
     */
    private Map<Module, Boolean> moduleStates = new HashMap<Module, Boolean>();

    /**
     * Must stay public and take no arguments, because ClientInfoFactory creates this class with
     * Class.newInstance.
     */
    public e() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getClientId() {
        return 138;
    }
    
    @Override
    public String getPackageName() {
        return "com.android.launcher5.mi.changhong";
    }
    
    @Override
    public String getVersionName() {
        return "212427";
    }
 
    @Override
    public int getVersionCode() {
        return 39223;
    }
    
    @Override
    public boolean isDebug() {
        return false;
    }
    
    @Override
    public boolean isRegistrationRequired() {
        //不需要注册
        return false;
    }

    @Override
    public void initModules() {
        // Set first, because addModule registers every module through this reference.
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

        //强更模块
        addModule(new UpdateModule());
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
        //小工具抽屉功能
        addModule(new InstalledRecommendModule());
        //游戏文件夹
        addModule(new GameFolderV2Module());
        //天气模块
        addModule(new WeatherModule(), true);
        //必装模块
        addModule(new MustInstallModule());
        //banner
        addModule(new BannerModule());
        //push
        addModule(new PushModule());
        //应用隐藏
        addModule(new AppStubModule());
        //应用隐藏文件夹
        addModule(new AppStubFolderModule());
        //书签条
        addModule(new BrowserBandgeModule());
        //试一试
        addModule(new TryLuckModule());
        //应用分类
        addModule(new AppTypeModule(),true);
    }
    
    @Override
    public Map<Module, Boolean> getModuleStates() {
        return moduleStates;
    }
    
    private void addModule(Module module) {
        addModule(module, false);
    }
    
    /**
     * Each module is both recorded with its flag and registered; those added through the
     * one-argument overload, such as banner and push, start disabled.
     */
    private void addModule(Module module, boolean enabled) {
        moduleStates.put(module, enabled);
        moduleManager.registerModule(module);
    }

    @Override
    public void onUpgrade(int lastVer) {
        // do nothing
    }

    @Override
    public int getUpgradeVersion() {
        return 0;
    }

    /**
     * Builds a new args object on each call, holding a list with exactly one theme type: type 3,
     * plus a version read from preferences.
     */
    @Override
    public TThemeTypeArgs getThemeTypeArgs(Context context) {
        TThemeTypeArgs themeTypeArgs = new TThemeTypeArgs();
        ArrayList<TThemeType> types = new ArrayList<TThemeType>();
        TThemeType tThemeType = new TThemeType();
        //未保存过版本号时使用默认值1000并保存
        int version = ThemePreference.getInstance().getIntValue("filter_engine_ver");
        // A stored 0 takes the same path as a missing value, so the version is reset to 1000 and
        // written back.
        if (version == 0) {
            version = 1000;
            tThemeType.themeVersion = version;
            ThemePreference.getInstance().setIntValue("filter_engine_ver", 1000);
        } else {
            // Any nonzero stored value, for example 1200, is used unchanged; once the first call
            // has saved 1000, later calls take this branch.
            tThemeType.themeVersion = version;
        }
        tThemeType.themeType = 3;
        types.add(tThemeType);
        // The list is attached only after its single entry has been added.
        themeTypeArgs.setSupportTypes(types);
        return themeTypeArgs;
    }

    @Override
    public ComponentName getLauncherComponent(Context context) {
        // Unlike the base edition, the component's package comes from getPackageName, so a
        // subclass that overrides that method also moves the launcher component.
        return new ComponentName(getPackageName(), "com.android.launcher5.Launcher");
    }

    @Override
    public String getMainPackageName() {
        // Stays the same as the base edition's main package even though getPackageName here
        // returns a different value.
        return "com.melrelix.live";
    }
}
