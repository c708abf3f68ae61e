/*
 * Records the outcome of one Thrift connection: a time value, a success flag, the host, a reason
 * string and a network type. The constructor sets all five, and each has a plain getter and
 * setter.
 */
package com.nq.thriftcommon;

public class ThriftConnection {

    /**
     * flag is meant to hold SUCCESS (0) or FAIL (1), but nothing here checks it, so any int is
     * accepted.
     */
    public static final  int SUCCESS = 0;
    public static final  int FAIL = 1;
    private long timeMills;
    private int flag;

    private String host;

    private String reson;

    private String nettype;

    public ThriftConnection(long timeMills, int flag, String host, String reson, String nettype) {
        this.timeMills = timeMills;
        this.flag = flag;
        this.host = host;
        this.reson = reson;
        this.nettype = nettype;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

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
}
