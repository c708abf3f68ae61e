/*
 * Handles badge broadcasts for the launcher's browser icon. For the badge action it saves the
 * intent through the config manager and passes it to the live adapter. Then, for any non-null
 * intent whatever its action, it hands the intent to the callback registered with initialize. The
 * callback is held weakly, so this receiver does not keep it alive, and a collected callback is
 * silently skipped.
 */
package com.milarix.launcher5.sign.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.sign.OLBrowserIconSignConfigManager;

import java.lang.ref.WeakReference;

/**
 * 图标角标广播接收类
 * 
 */
public class OLBrowserIconSignReceiver extends BroadcastReceiver {

    // 应用角标显示的事件
    public static final String NQSDK_ACTION_BANDGE_LAUNCHER = "com.milarix.launcher.action.BANDGE_LAUNCHER";
    
    // 接口
    public interface UnreadCallbacks {
        public void bindBrowserSignChanged(final Intent intent);
    }
    
    /**
     * Null until initialize is called; calling initialize again replaces the previous callback.
     */
    private WeakReference<UnreadCallbacks> mCallbacks;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();

        if (NQSDK_ACTION_BANDGE_LAUNCHER.equals(action)) {
            // 保存角标信息并通知更新LIVE
            OLBrowserIconSignConfigManager.setAppSignBrowser(context, intent);
            OLNQSDKLiveAdapter.onBandgeDisplay(context, intent);
        }

        // This runs for every non-null intent, not only the badge action, so callbacks must check
        // the action themselves.
        if (mCallbacks != null) {
            UnreadCallbacks callbacks = mCallbacks.get();
            if (callbacks != null) {
                callbacks.bindBrowserSignChanged(intent);
            }
        }
    }
    
    /**
     * 初始化信息
     * 
     * @param unreadCallbacks 回调接口
     */
    public void initialize(UnreadCallbacks unreadCallbacks) {
        mCallbacks = new WeakReference<UnreadCallbacks>(unreadCallbacks);
    }
}
