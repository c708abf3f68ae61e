/*
 * Shows the string resource msg as a short toast on the given context.
 */
package com.milarix.launcher5.utils;

import android.content.Context;
import android.widget.Toast;

public class OLToastUtil {
	public static void showMessage(Context act,int msg){
		Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
    }
}
