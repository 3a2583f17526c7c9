// Stand-in for the TapTap compliance payment-limit result, which can't be had here.
package com.taptap.sdk.compliance.bean;

public class CheckPaymentResult {
    private final boolean status;
    private final String title;

    public CheckPaymentResult(boolean status, String title) {
        this.status = status;
        this.title = title;
    }

    public boolean getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
