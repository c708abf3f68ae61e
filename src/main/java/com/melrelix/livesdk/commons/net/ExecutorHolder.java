/*
 * Gives subclasses an ExecutorService, taken from ThreadPool at construction and replaceable
 * through setExecutor.
 */
package com.melrelix.livesdk.commons.net;

import com.melrelix.livesdk.commons.concurrent.ThreadPool;

import java.util.concurrent.ExecutorService;

public class ExecutorHolder {

	private ExecutorService mExecutor;
	
	public ExecutorHolder() {
		mExecutor = ThreadPool.getExecutor();
	}

	protected ExecutorService getExecutor() {
		return mExecutor;
	}
	
	protected void setExecutor(ExecutorService executor){
		mExecutor = executor;
	}
	
}
