/*
 * Result returned by TLauncherService.Iface.activateUser, pairing the user's points details with
 * the server region recorded at activation; pointsInfo stays null until it is set.
 */
package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 激活结果
 * 
 */
public class TActiveResult {

    @Index(1)
    public TPointsInfo pointsInfo;    //点数信息

    @Index(2)
    public int serverRegion;          //终端激活时的归属地


    public TPointsInfo getPointsInfo() {
        return pointsInfo;
    }

    public int getServerRegion() {
        return serverRegion;
    }

    public void setPointsInfo(TPointsInfo pointsInfo) {
        this.pointsInfo = pointsInfo;
    }

    public void setServerRegion(int serverRegion) {
        this.serverRegion = serverRegion;
    }
}
