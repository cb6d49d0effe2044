/*
 * One row of the point_record table as UserManager.getRecords returns it. Only status can change,
 * and id and status are package-visible so that saveRecords can write the status back by id.
 */
package com.fentalix.controler.tools.user;

import java.util.Date;

/**
 * 一条积分变动记录：类型(point_plus / point_minus)、数量、时间，
 * 状态 0 为未上传、1 为已上传。
 */
public class PointRecord {
    final long id;
    private final String type;
    private final int amount;
    private final Date time;
    int status;

    PointRecord(long id, String type, int amount, Date time, int status) {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.time = time;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public Date getTime() {
        return time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
