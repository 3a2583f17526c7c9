/*
 * Holds the rewarded-ad settings that TapTapAdsModule.InitAds parses from JSON with Gson. Gson
 * fills these package-private fields by their exact names, so the JSON keys must be spelled the
 * same way, for example media_id and enableGetLocation. Any key missing from the JSON leaves its
 * field at the Java default: null, false or 0.0.
 */
package com.gardazo.main.common;

public class AdsConfig {
    /**
     * Must hold a decimal number that fits in a long, because InitAds passes it to Long.parseLong.
     * A null value or text such as "abc" throws NumberFormatException.
     */
    String media_id;
    String media_name;
    String media_key;
    boolean enableGetLocation;
    /**
     * longitude, latitude and accuracy go into a new DirichletAdLocation each time the ad SDK asks
     * for a location. With no location keys in the JSON, all three are 0.0.
     */
    double longitude;
    double latitude;
    double accuracy;
    boolean enableGetPhoneState;
    String imei;
    boolean enableGetWifiState;
    boolean enableWriteExternal;
    String oaid;
    boolean enableGetAppList;
    boolean enableGetAndroidId;

    public String getMedia_id() { return media_id; }

    public String getMedia_name() { return media_name; }

    public String getMedia_key() { return media_key; }

    public boolean isEnableGetLocation() { return enableGetLocation; }

    public double getLongitude() { return longitude; }

    public double getLatitude() { return latitude; }

    public double getAccuracy() { return accuracy; }

    public boolean isEnableGetPhoneState() { return enableGetPhoneState; }

    public String getImei() { return null; }

    public boolean isEnableGetWifiState() { return enableGetWifiState; }

    public boolean getEnableWriteExternal() { return enableWriteExternal; }

    public String getOaid() { return null; }

    public boolean isEnableGetAppList() { return enableGetAppList; }

    public boolean isEnableGetAndroidId() { return enableGetAndroidId; }

    @Override
    public String toString() {
        // Built from the getters rather than the raw fields, and logged by InitAds right after
        // parsing.
        return "AdsConfig{" + "media_id='" + getMedia_id() + '\'' + ", media_name='" + getMedia_name() + '\'' + ", media_key='" + getMedia_key() + '\'' + ", enableGetLocation=" + isEnableGetLocation() + ", longitude=" + getLongitude() + ", latitude=" + getLatitude() + ", accuracy=" + getAccuracy() + ", enableGetPhoneState=" + isEnableGetPhoneState() + ", imei='" + getImei() + '\'' + ", enableGetWifiState=" + isEnableGetWifiState() + ", enableWriteExternal=" + getEnableWriteExternal() + ", oaid='" + getOaid() + '\'' + ", enableGetAppList=" + isEnableGetAppList() + ", enableGetAndroidId=" + isEnableGetAndroidId() + '}';
    }
}
