package com.melrelix.livesdk.utils;

public class IncrementUpdatePatcher {
	static {
		System.loadLibrary("Patcher");
	}
	public native int patcher(String oldPath, String newPath, String patchPath);
}
