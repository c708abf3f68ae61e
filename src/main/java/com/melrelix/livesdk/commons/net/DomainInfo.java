/*
 * Plain holder for one server address: its region, domain type, host and Thrift port.
 */
package com.melrelix.livesdk.commons.net;

/**
 * 域名（IP地址）信息
 * 
 */
public class DomainInfo {

	/**
	 * Primary is 0, the int default, so an unset type reads as primary.
	 */
	public static final int TYPE_PRIMARY = 0;
	public static final int TYPE_SECONDARY = 1;
	
	/**
	 * 域名（IP地址）所属地区
	 */
	public int region;
	
	/**
	 * 域名（IP地址）类型，主域名（IP地址）或者副域名（IP地址）
	 */
	public int type;
	
	/**
	 * 域名（IP地址）
	 */
	public String host;
	
	/**
	 * 端口信息，对于THIFT连接有效
	 */
	public int port;

}
