// Stand-in for a TapTap account, which can't be had here.
package com.taptap.sdk.login;

public class TapTapAccount {
    private final String unionId;
    private final AccessToken accessToken;

    TapTapAccount(String unionId, AccessToken accessToken) {
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
