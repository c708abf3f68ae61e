package com.melrelix.livesdk.commons.net;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from the Google Play services identifier service. Blocks, so it is
 * called off the main thread; null on a device without that service.
 */
public class AdvertisingIdHelper {

	private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	public static String getAdvertisingId(Context context) {
		Intent intent = new Intent(ACTION).setPackage("com.google.android.gms");
		// Checking first lets a device without Play services return null without trying to bind.
		if (context.getPackageManager().resolveService(intent, 0) == null) {
			return null;
		}
		// Capacity 1 keeps only the first binder; offer never blocks, so a repeated connect
		// callback drops its binder.
		final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binders.offer(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		try {
			if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
				return null;
			}
			// Waits up to 10 seconds for the connect callback, which Android delivers on the main
			// thread, so this must run elsewhere.
			IBinder binder = binders.poll(10, TimeUnit.SECONDS);
			if (binder == null) {
				return null;
			}
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				binder.transact(1, data, reply, 0);
				// Rethrows a failure the service reported, which the outer catch turns into null.
				reply.readException();
				return reply.readString();
			} finally {
				data.recycle();
				reply.recycle();
			}
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every exit; when the bind failed, unbindService throws and that is ignored.
			try {
				context.unbindService(connection);
			} catch (Exception e) {
				// was not bound
			}
		}
	}
}
