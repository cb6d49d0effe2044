/*
 * Describes one change to a user's points: the amount, the scene, the client time, and the
 * resource, track and transaction ids. Its fields are public, tagged @Index 1 to 6, with getters
 * and setters that copy values unchanged.
 */
package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 点数变化信息
 * 
 */
public class TPointsChangeInfo {

    /**
     * A plain int whose sign and range this code does not restrict.
     */
    @Index(1)
	public int points;              //变化的点数

    @Index(2)
	public String scene;            //点数变化场景

    @Index(3)
	public long clientTime;         //客户端时间

    @Index(4)
	public String resourceId;       //资源id

    /**
     * Its comment calls it a channel id, as TClientInfo does for corporationId, but the two are
     * separate fields.
     */
    @Index(5)
    public String trackId;          //渠道id

    @Index(6)
    public String transactionId;

	public long getClientTime() {
		return clientTime;
	}

	public int getPoints() {
		return points;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getScene() {
		return scene;
	}

    public String getTrackId() {
        return trackId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setClientTime(long clientTime) {
		this.clientTime = clientTime;
	}

	public void setPoints(int points) {
		this.points = points;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTransactionId(String trxId) {
        this.transactionId = trxId;
    }

}
