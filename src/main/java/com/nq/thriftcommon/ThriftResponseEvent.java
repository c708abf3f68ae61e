/*
 * Describes the result of one Thrift call: method name, success flag, time value, failure reason
 * and network type. The host is not passed in; the constructor derives it from the method name by
 * asking DomainManager for a domain entry.
 */
package com.nq.thriftcommon;

import com.melrelix.livesdk.commons.net.DomainInfo;
import com.melrelix.livesdk.modules.domainupdate.DomainManager;

public class ThriftResponseEvent {
	private String mMethodName;


    private int flag;//是否成功

    /**
     * THRIFT_FAILED is 1 and THRIFT_SUCCESSS is 0, the same values as ThriftConnection.FAIL and
     * SUCCESS.
     */
    public static final int THRIFT_FAILED = 1;
    public static final int THRIFT_SUCCESSS = 0;

    private String host;//请求Host

    private long timeMills;

    private String reson;//失败时候的代码

    private String nettype;//网络类型

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    public String getReson() {
        return reson;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }

    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    /**
     * methodName must not be null, because equals is called on it before host is set and a null
     * would throw NullPointerException.
     */
    public ThriftResponseEvent(int flag, String methodName, long timeMills, String reson, String nettype) {
		mMethodName = methodName;
        this.timeMills = timeMills;
        this.flag= flag;
        this.reson= reson;
        this.nettype= nettype;
        // 城市与天气相关方法使用域名 1，其余使用域名 0
        if (methodName.equals("getCity")) {
            DomainInfo domainInfo = DomainManager.getInstance().getDomainInfo(1);
            host = domainInfo.host;
        }else if(methodName.equals("getCities")){
            DomainInfo domainInfo = DomainManager.getInstance().getDomainInfo(1);
            host = domainInfo.host;
        }else if(methodName.equals("getWeather")){
            DomainInfo domainInfo = DomainManager.getInstance().getDomainInfo(1);
            host = domainInfo.host;
        }else {
            // The match is exact, so a name such as getWeather_v3 falls through to here and takes
            // its host from domain 0.
            DomainInfo domainInfo = DomainManager.getInstance().getDomainInfo(0);
            host = domainInfo.host;
        }
	}
	
	public String getMethodName() {
		return mMethodName;
	}

	public void setMethodName(String mMethodName) {
		this.mMethodName = mMethodName;
	}
}
