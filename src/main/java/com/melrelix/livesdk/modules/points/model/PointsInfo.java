/*
 * Holds a user's point figures. They are either copied field by field from the Thrift TPointsInfo
 * or set directly after using the empty constructor.
 */
package com.melrelix.livesdk.modules.points.model;

import com.nq.interfaces.userinfo.TPointsInfo;

/**
 * 积分实体
 */
public class PointsInfo {
    
    /**
     * 可过期的总积分
     */
    public int expirePoints;
    /**
     * 下一次积分开始过期的时间
     */
    public long expireTime;
    
    /**
     * 总共可使用的积分
     */
    public int totalPoints;
    
    public PointsInfo() {
    }
    
    public PointsInfo(TPointsInfo pointsInfo) {
        this.expirePoints = pointsInfo.expirePoints;
        this.expireTime = pointsInfo.expireTime;
        this.totalPoints = pointsInfo.totalPoints;
    }
}
