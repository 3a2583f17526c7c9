/*
 * Holds the TapTap login settings that TapTapLoginModule reads from taptap_config.json through
 * ConfigUtils. The field initializers give the starting values: automatic login is on, while
 * achievements, payment checks, the test flag and debug logging are off.
 */
package com.gardazo.main.module;

public class TapTapConfig {

    private String clientId = "";
    private String clientToken = "";
    private String serverSecret = "";
    private String clientPublicKey = "";
    private String serverUrl = "";
    private String appid = "";
    private Boolean supportAchievement = false;
    private Boolean isPay = false;
    private Boolean isTapTest = false;
    private Boolean isAutomaticLogon = true;
    private Boolean isDebugLog = false;


    public String getClientId() {
        return clientId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getServerSecret() {
        return serverSecret;
    }

    public String getClientPublicKey() {
        return clientPublicKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }
    public String getAppid() {
        return appid;
    }


    /**
     * Each Boolean field is unboxed on return, so a null value in any of them throws
     * NullPointerException here.
     */
    public boolean isSupportAchievement() {
        return supportAchievement;
    }

    public boolean isPay() {
        return isPay;
    }

    public boolean isTapTest() {
        return isTapTest;
    }

    /**
     * When true, TapTapLogIn starts the TapTap login; when false, it opens the game activity
     * directly and skips login, compliance and the license check.
     */
    public boolean isAutomaticLogon() {
        return isAutomaticLogon;
    }

    public boolean isDebugLog() {
        return isDebugLog;
    }
}
