/*
 * Handles a font-change broadcast. It needs every extra and a target package, then decrypts the
 * "right" extra with a DES key made from that package name. The intent is dropped unless an MD5
 * over appkey, package and decrypted right matches the "MD5" extra, and the parsed font info names
 * the same right. A callback class name is then read from the app's fontsdk.config asset, and the
 * FontInfo goes to a fresh instance of that class. Any failed check or exception ends handling
 * quietly.
 */
package com.torberio.fontsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torberio.core.util.CodecUtil;
import com.torberio.fontsdk.bean.FontInfo;
import com.torberio.fontsdk.callback.FontChangeCallback;
import com.torberio.fontsdk.util.DesCipher;
import com.torberio.fontsdk.util.SdkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ChangeFontBroadcastReceiver extends BroadcastReceiver {

	private static String CHANGE_ACTION = "com.torberio.fontsdk.change";

	@Override
	public void onReceive(Context context, final Intent intent) {

		String action = intent.getAction();
		if (CHANGE_ACTION.equals(action)) {
			new SdkUtils();

			String MD5 = intent.getStringExtra("MD5");
			String appkey = intent.getStringExtra("appkey");
			String json = intent.getStringExtra("json");
			String right = intent.getStringExtra("right");
			// getPackage gives the package the sender set on the intent, not the sender's own; a
			// broadcast without one is dropped below.
			String packageName = intent.getPackage();
			if (MD5 == null || appkey == null || json == null || right == null || packageName == null) {
				return;
			}

			FontInfo fontInfo;
			try {
				DesCipher dc = new DesCipher(packageName);
				right = dc.decrypt(right);
				// The hash input is a plain concatenation: appkey "k", package "p" and right "r"
				// hash the string "kpr".
				String currMD5 = CodecUtil.computeMd5(appkey + packageName + right);

				if (!MD5.equals(currMD5)) {
					return;
				}
				fontInfo = CodecUtil.parseFontInfo(json);
				if (!right.equals(fontInfo.getRight())) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			String className = null;
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(context.getAssets().open("fontsdk.config")));
				String line = null;
				// Each non-comment line containing '=' overwrites className, so the last such line
				// wins; for "a=b=c" the split gives three parts and "b" is taken.
				while ((line = reader.readLine()) != null) {
					if (!line.startsWith("#")) {
						String[] splitResult = line.split("=");
						if (splitResult.length > 1) {
							className = splitResult[1];
						}
					}
				}

				if (className == null) {
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			try {
				// The named class needs a no-argument constructor that newInstance can reach and
				// must implement FontChangeCallback; otherwise the exception is caught and
				// ChangeFont never runs.
				Class<?> clazz = Class.forName(className);
				FontChangeCallback callback = (FontChangeCallback) clazz.newInstance();
				callback.ChangeFont(fontInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
