// Stand-in for the TapTap payment SDK's response codes, which can't be had here.
package com.taptap.payment.protocol.bean;

public enum TapPaymentResponseCode {
    OK,
    USER_CANCELED,
    DEVELOPER_ERROR,
    ITEM_NOT_OWNED
}
