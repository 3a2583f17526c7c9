// Stand-in for the TapTap payment SDK's configuration, which can't be had here.
package com.taptap.payment.protocol.config;

public class TapPaymentConfig {
    public static boolean enableLog;
}
