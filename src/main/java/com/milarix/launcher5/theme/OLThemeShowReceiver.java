/*
 * Passes broadcasts whose action is this app's package name plus ".StoreEntry" to a weakly held
 * callback set by initialize. It does nothing for null intents, other actions, a callback that was
 * never set, or one that has been collected.
 */
package com.milarix.launcher5.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 通知更新的广播接收类
 */
public class OLThemeShowReceiver extends BroadcastReceiver {
    private WeakReference<Callbacks> mCallbacks;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // The action is built from the running package, so each install reacts only to its own
        // store-entry broadcast.
        if ((context.getPackageName() + ".StoreEntry").equals(action)) {
            if (mCallbacks == null) {
                return;
            }
            Callbacks mCallbacksListener = mCallbacks.get();
            if (mCallbacksListener != null) {
                mCallbacksListener.notifyFromSDK(intent);
            }
        }
    }

    /**
     * 初始化信息
     * 
     * @param mCallback 回调接口
     */
    public void initialize(Callbacks mCallback) {
        // Held weakly; the caller must keep its own strong reference, or notifications stop once
        // it is collected.
        mCallbacks = new WeakReference<Callbacks>(mCallback);
    }

    public interface Callbacks {
        void notifyFromSDK(Intent intent);
    };
}
