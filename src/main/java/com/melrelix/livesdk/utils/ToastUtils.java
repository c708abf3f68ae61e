/*
 * Shows short toasts from any thread by posting them to a lazily created main-looper Handler,
 * passing the text through ResourceUtils.getString before display.
 */
package com.melrelix.livesdk.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 
 *显示吐司
 */
public class ToastUtils{
    /**
     * These are only read and written inside the posted runnables, which means on the main thread.
     */
    private static String lastText = "";
    private static Toast lastToast = null;
    public static void showToast(final Context context,final String text){
        if (mainHandler == null) {
        	mainHandler = new Handler(context.getMainLooper());
        }
        
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Repeating the previous text, ignoring case, cancels the toast still showing, so
                // the new one replaces it instead of queuing behind it.
                if (lastText.equalsIgnoreCase(text)) {
                    if (lastToast != null) {
                        lastToast.cancel();
                    }
                }
                lastText = text;
                lastToast = Toast.makeText(context, ResourceUtils.getString(context, text),
                        Toast.LENGTH_SHORT);
                lastToast.show();
            }
        });
    }
	private static Handler mainHandler;
}
