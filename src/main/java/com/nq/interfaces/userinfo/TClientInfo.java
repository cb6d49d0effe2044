/*
 * Describes the client side of a request (language, edition, channel, timestamp and timezone) and
 * is carried in TUserInfo.clientInfo to every TLauncherService call. Its fields are public, tagged
 * @Index 1 to 5, and mirrored by plain getters and setters.
 */
package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 终端信息bean
 * 
 */
public class TClientInfo {

    @Index(1)
    public String language;          //语言id

    @Index(2)
    public String editionId;         //版本号

    @Index(3)
    public String corporationId;     //渠道id

    /**
     * A long with no unit fixed by this code; setTimestamp copies its argument unchanged.
     */
    @Index(4)
    public long  timestamp;          //时间戳

    @Index(5)
    public int   timezone;           //时区

    public String getCorporationId() {
        return corporationId;
    }

    public String getEditionId() {
        return editionId;
    }

    public String getLanguage() {
        return language;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setCorporationId(String corporationId) {
        this.corporationId = corporationId;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimestamp(long timstamp) {
        this.timestamp = timstamp;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

}
