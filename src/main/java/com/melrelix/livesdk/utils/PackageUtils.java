package com.melrelix.livesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Facts about installed packages, and installing and starting them.
 */
public class PackageUtils {

	public static boolean isInstalled(Context context, String packageName) {
		// Null or empty names count as not installed, without asking the package manager.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Tells the SDK's package listeners that the package changed, as the system's package events
	 * do, so what they show of it is read again.
	 */
	public static void notifyPackageChanged(Context context, String packageName) {
		// Posted as an added event whatever the change was.
		EventBus.getDefault().post(new PackageEventMonitor.PackageAddedEvent(packageName));
	}

	/**
	 * Starts the package's launcher activity; false when it has none.
	 */
	public static boolean startApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		// Needed because the context need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static PackageInfo getPackageInfo(Context context, int flags) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * When this copy of the app was installed (or installed over); 0 when unknown.
	 */
	public static long getAppInstallTime(Context context) {
		PackageInfo info = getPackageInfo(context, 0);
		return info == null ? 0 : info.lastUpdateTime;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context, 0);
		// Empty only when this app's own package info cannot be read.
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context, 0);
		return info == null ? 0 : info.versionCode;
	}

	public static String getBuildNumber(Context context) {
		// The build number is the version code as text; "0" when unknown.
		return String.valueOf(getVersionCode(context));
	}

	public static String getApkPath(Context context) {
		return context.getApplicationInfo().sourceDir;
	}

	public static String getInstallPath(Context context) {
		return getApkPath(context);
	}

	public static String getInstallPermissions(Context context) {
		PackageInfo info = getPackageInfo(context, PackageManager.GET_PERMISSIONS);
		if (info == null || info.requestedPermissions == null) {
			return "";
		}
		// The requested permissions joined by commas, e.g. two give "A,B". Empty when there are
		// none or the info is missing.
		return TextUtils.join(",", info.requestedPermissions);
	}

	public static boolean isDefaultLauncher(Context context, String packageName) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// Compares with the activity a home intent resolves to; false when none resolves.
		ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		return info != null && info.activityInfo != null && packageName.equals(info.activityInfo.packageName);
	}

	public static boolean canInstallPackages(Context context) {
		return context.getPackageManager().canRequestPackageInstalls();
	}

	public static Signature getSignature(Context context, String packageName) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES).signatures;
			// Only the first signature is returned. Null when the package is missing or has none.
			return signatures == null || signatures.length == 0 ? null : signatures[0];
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getCertSubjectDn(byte[] cert) {
		try {
			X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(cert));
			// Bytes that do not parse as a certificate give an empty string.
			return x509.getSubjectDN().toString();
		} catch (CertificateException e) {
			return "";
		}
	}
}
