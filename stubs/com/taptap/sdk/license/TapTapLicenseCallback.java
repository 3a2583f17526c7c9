// Stand-in for the TapTap licence callback, which can't be had here.
package com.taptap.sdk.license;

public interface TapTapLicenseCallback {
    void onLicenseSuccess();
}
