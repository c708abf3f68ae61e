package com.melrelix.livesdk.commons.init;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.info.ProcessChecker;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.commons.preference.UserPreference;
import com.melrelix.livesdk.commons.receiver.LiveReceiver;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.commons.service.BackgroundService;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;
import com.melrelix.livesdk.modules.activation.ActivePreference;
import com.melrelix.livesdk.utils.CollectionUtils;
import com.melrelix.livesdk.utils.PackageUtils;
import com.melrelix.livesdk.utils.SecrectReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Drives SDK start-up per process. Call initModules before init, because onAppInit reads the
 * module map that initModules fills in.
 */
public class InitManager {

	private static final Logger LOG = LoggerFactory.getLogger("init");

	private Context context;

	private ModuleRegistry moduleManager;
	private Map<Module, Boolean> moduleEnabledMap;

	private InitPreference initPreference;

	public InitManager(Context context) {
		this.context = context;
		// Everything below, and code reached from it, reads the context through AppContext, so it
		// has to be set before anything else here.
		AppContext.setContext(context); // 必须在第一个调用
		initPreference = InitPreference.getInstance();
		moduleManager = ModuleRegistry.getInstance();
	}

	public void initModules() {
		AppInfo2.init(); // 必须在第一个调用
		// Maps each registered module to whether it should be enabled. It is only used on the
		// first-init path of onAppInit.
		moduleEnabledMap = AppInfo2.getModuleEnabledMap(); // 必须在第二个调用

		logModules();
	}

    public void init() {
		LOG.info("CurrentProcessName: " + AppContext.getCurrentProcessName());

    	// The provider process only serves data, so no module init, receivers or services run in
    	// it.
    	if (ProcessChecker.isProviderProcess(context)) {
    		return;
    	}

    	if (ProcessChecker.isMainProcess(context)) {
    		// 主进程
    		onAppInit();
            PackageEventMonitor.getInstance(context);
            // BackgroundService declared without a process of its own runs in this one, and so do
            // its receivers and period check.
            if (ProcessChecker.isBackgroundServiceProcess(context)) {
                registerReceivers();
                startBackgroundCheck();
            }
    	} else if (ProcessChecker.isBackgroundServiceProcess(context)) {
    		// 后台服务进程
    		checkOverrideInstall();
    		onAppInit();
    		registerReceivers();
    		startBackgroundCheck();
    	}
    }
	
	private List<DataTable> collectTables() {
		Collection<Module> modules = ModuleRegistry.getInstance().getModules();
		List<DataTable> tables = new ArrayList<DataTable>();
		for (Module module : modules) {
			List<DataTable> t = module.getTables();
			if (t == null || t.isEmpty()) {
				continue;
			}
			tables.addAll(t);
		}
		return tables;
	}

	private void onAppInit() {
		String[] projection = new String[] {
	            "LiveSDKSettings",
	            "isAppInitDone", 
	            "isAppInitDone"
	    };

	    // What to filter results by.
	    String selection = null;
	    String[] selectionArgs = null;

	    String sortOrder = null;

	    Cursor cursor = context.getContentResolver().query(DataProvider.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
	    // The provider answers this query with a flag in the cursor extras, not in rows, so the
	    // projection's column list is not what returns the value.
	    boolean isAppInitDone = cursor.getExtras().getBoolean("isAppInitDone");
	    cursor.close();
	    
	    if (isAppInitDone) {
	    	// Init was already done on an earlier run, so only modules that report canEnabled are
	    	// started, without first-init handling.
	    	for (Module module : moduleManager.getModules()) {
				if (!module.canEnabled()) {
					continue;
				}
				module.init();
			}
	    } else {
	    	// Records the version and install time on a pool thread. checkOverrideInstall compares
	    	// against these values on later starts.
	    	ThreadPool.getInstance().submit(new Runnable() {
			
				@Override
				public void run() {
					long currentInstallTime = PackageUtils.getAppInstallTime(InitManager.this.context);
					
					initPreference.setCurrentVersion(AppInfo2.getVersionCode());
					initPreference.setLastInstallTime(currentInstallTime);
				}
			});
	    	
			Set<Entry<Module, Boolean>> set = moduleEnabledMap.entrySet();
			for (Iterator<Entry<Module, Boolean>> it = set.iterator(); it.hasNext();) {
				Entry<Module, Boolean> entry = it.next();
				Module module = entry.getKey();
				boolean enabled = entry.getValue();
				
				// Each module first gets its first-run hook and then its enabled state. initModule
				// catches failures so one module cannot stop the rest.
				module.onAppFirstInit(enabled);
				initModule(module, enabled);
			}
	    }

	}

	/**
	 * Detects installing over an existing copy. A differing version code, or a differing non-zero
	 * install time, counts as an override install.
	 */
	private void checkOverrideInstall() {
		InitPreference ipref = initPreference;
		int ver = ipref.getCurrentVersion();
		// A stored version of 0 is treated as nothing recorded yet, so there is nothing to compare
		// against and no flags are changed.
		if (ver == 0) {
			return;
		}
		boolean overrideInstalled = false;
		
		// 检查版本号
		if (ver != AppInfo2.getVersionCode()) {
			overrideInstalled = true;
		}		
		
		// 检查安装时间
		long currentInstallTime = PackageUtils.getAppInstallTime(context);
		// An install time of 0 or less is ignored, so only the version check can trigger an
		// override in that case.
		if (!overrideInstalled && currentInstallTime > 0) {
			long lastInstallTime = ipref.getLastInstallTime();
			if (lastInstallTime != currentInstallTime) {
				overrideInstalled = true;
			}
		}
		
		if (overrideInstalled) {
			ActivePreference.getInstance().setOverrideInstall(true);
			
			// 设置本次的版本号和安装时间
			ipref.setCurrentVersion(AppInfo2.getVersionCode());
			ipref.setLastInstallTime(currentInstallTime);
			
			// 重置渠道和激活相关信息
			UserPreference pref = UserPreference.getInstance();
			// Channel and foreground-activation state are cleared so that activation runs again
			// after the override.
			pref.setChannelId("");
			pref.setForeActiveSuccess(false);
			pref.setNeedForeActive(true);
			
			// Receives the version that was stored before, not the one just written.
			AppInfo2.onOverrideInstall(ver);
		} else {
			ActivePreference activePrefs = ActivePreference.getInstance();
			// Clears the flag left over from an earlier override once versions and times match
			// again.
			if (activePrefs.isOverrideInstall()) {
				activePrefs.setOverrideInstall(false);
			}
		}
	}

    /**
     * 开启后台服务
     */
    private void startBackgroundCheck() {
		Context context = AppContext.getContext();
		Intent i = new Intent(context, BackgroundService.class);
		i.setAction("com.melrelix.live.BackgroundService.immediatePeriodCheck");
		context.startService(i);
	}

	private void initModule(Module module, boolean enabled) {
		try {
			// Timing is only for the log line. Any exception from setEnabled is logged and
			// swallowed.
			long start = SystemInfoFactory.getInstance().getCurrentTime();
			module.setEnabled(enabled);
			long end = SystemInfoFactory.getInstance().getCurrentTime();
			LOG.info("Init: module=" + module.getName() + ", enabled=" + enabled + ", time=" + (end - start));
		} catch (Exception e) {
			LOG.error(e);
		}
	}

	private void logModules(){
		int size =  moduleManager.getModules().size();
		LOG.debug("InitManagerNew size:" + size +" mModules:" + moduleManager);
		int i = 0;
		for (Module module : moduleManager.getModules()) {
			List<DataTable> tables = module.getTables();
			LOG.debug("InitManagerNew i:"+i+" module.name:" + module.getName()+ " tables:" +tables);
			if(CollectionUtils.isNotEmpty(tables)){
				for(DataTable iDataTable:tables){
					LOG.debug("    InitManagerNew  iDataTable.name:" + iDataTable.getName() );
				}
			}
			i++;
		}
	}
    
	/**
	 * Ignores the database version arguments and upgrades each module table toward that table's
	 * own getVersion.
	 */
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		List<DataTable> tables = collectTables();
		for (DataTable table: tables) {
			int oldVer = 2;
			table.upgrade(db, oldVer, table.getVersion());
		}
	}
	
	private void registerReceivers() {
		// 注册消息接收
		LiveReceiver receiver = new LiveReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LiveReceiver.ACTION_H);
		filter.addAction(LiveReceiver.ACTION_C);
		filter.addAction(LiveReceiver.ACTION_B);
		filter.addAction(LiveReceiver.ACTION_A);
		filter.addAction(LiveReceiver.ACTION_E);
		filter.addAction(LiveReceiver.ACTION_D);
		filter.addAction(LiveReceiver.ACTION_F);
		filter.addAction(LiveReceiver.ACTION_G);
		filter.addAction(LiveReceiver.ACTION_I);
		context.registerReceiver(receiver, filter);
		
		// 注册拨号暗码receiver
		SecrectReceiver secrectReceiver = new SecrectReceiver();
		// Secret-code broadcasts only match when the filter also declares the android_secret_code
		// data scheme.
		IntentFilter secretFilter = new IntentFilter("android.provider.Telephony.SECRET_CODE");
		secretFilter.addDataScheme("android_secret_code");
		context.registerReceiver(secrectReceiver, secretFilter);
	}
}
