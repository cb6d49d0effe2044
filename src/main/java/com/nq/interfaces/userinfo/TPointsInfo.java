/*
 * Holds a user's points balance, keyed by uid, with an expiring amount and its expiry time;
 * TActiveResult carries one as pointsInfo after activation. Fields are tagged @Index 1 to 4 and
 * accessed through plain getters and setters.
 */
package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 点数信息
 * 
 */
public class TPointsInfo {

    @Index(1)
    public String uid;

    @Index(2)
    public int totalPoints;

    @Index(3)
    public int expirePoints;

    /**
     * A long with no unit fixed by this code.
     */
    @Index(4)
    public long expireTime;

    public int getExpirePoints() {
        return expirePoints;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public String getUid() {
        return uid;
    }

    public void setExpirePoints(int expirePoints) {
        this.expirePoints = expirePoints;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
