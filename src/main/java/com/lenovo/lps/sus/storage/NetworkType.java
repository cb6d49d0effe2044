/*
 * Names network states as string constants: unknown, offline, Wi-Fi, 3G/4G and 2G.
 */
package com.lenovo.lps.sus.storage;

interface NetworkType {

    public final static String NETWORK_UNKNOWN = "UNKNOW";
    public final static String NETWORK_OFFLINE = "OFFLINE";
    public final static String NETWORK_WIFI = "WIFI";
    public final static String NETWORK_3G4G = "3G4G";
    public final static String NETWORK_2G = "2G";
    
}
