/*
 * Describes the user's handset (device identifiers, operating system, screen size, network and
 * locale) and travels in TUserInfo.mobileInfo with each TLauncherService request. Its sixteen
 * public fields carry @Index 1 to 16 in declaration order. The getters and setters read and write
 * those same fields with no checks or conversion.
 */
package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 用户手机信息bean
 * 
 */
public class TMobileInfo {

    @Index(1)
    public String platformId;

    @Index(2)
    public String cellId;

    @Index(3)
    public String imsi;

    @Index(4)
    public String imei;

    @Index(5)
    public String mac;

    @Index(6)
    public String osName;

    @Index(7)
    public String osVersion;

    @Index(8)
    public String deviceName;

    /**
     * Width and height are plain ints with no range check, so they stay 0 when never set.
     */
    @Index(9)
    public int    deviceWidth;

    @Index(10)
    public int    deviceHeight;

    @Index(11)
    public String net;

    /**
     * This language field is separate from TClientInfo.language; both can be filled for the same
     * request, and nothing here keeps them in step.
     */
    @Index(12)
    public String language;
    
    /**
     * country and mcnc at indexes 13 and 14 are paired with networkCountry and networkMcnc at 15
     * and 16, and the code stores each of the four independently.
     */
    @Index(13)
    public String country;
    
    @Index(14)
    public String mcnc;
    
    @Index(15)
    public String networkCountry;
    
    @Index(16)
    public String networkMcnc;

    public String getCellId() {
        return cellId;
    }

    public String getCountry() {
        return country;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLanguage() {
        return language;
    }

    public String getMac() {
        return mac;
    }

    public String getMcnc() {
        return mcnc;
    }

    public String getNet() {
        return net;
    }
    
    public String getNetworkCountry() {
        return networkCountry;
    }

    public String getNetworkMcnc() {
        return networkMcnc;
    }
    

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMcnc(String mcnc) {
        this.mcnc = mcnc;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setNetworkCountry(String networkCountry) {
        this.networkCountry = networkCountry;
    }

    public void setNetworkMcnc(String networkMcnc) {
        this.networkMcnc = networkMcnc;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
}
