/*
 * Wraps a single package name in a public, mutable field.
 */
package com.melrelix.livesdk.commons.receiver;

public class PackageNameHolder {
	public String packageName;

	public PackageNameHolder(String packageName) {
		this.packageName = packageName;
	}
}
