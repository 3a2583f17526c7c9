// Stand-in for the Dirichlet ad SDK's privacy controller, which can't be had here: each switch
// allows unless the app overrides it, and no identifier is given.
package com.tapsdk.tapad.group;

public class DirichletAdCustomController {
    public boolean isCanUseLocation() { return true; }
    public DirichletAdLocation getDirichletAdLocation() { return null; }
    public boolean isCanUsePhoneState() { return true; }
    public String getDevImei() { return null; }
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
    public String getDevOaid() { return null; }
    public boolean alist() { return true; }
    public boolean isCanUseAndroidId() { return true; }
    public boolean isCanUsePhoneMacAddress() { return true; }
    public boolean isCanUseBssid() { return true; }
    public boolean isCanUseSsid() { return true; }
    public boolean isCanUseSensor() { return true; }
    public boolean isCanUseOaid() { return true; }
}
