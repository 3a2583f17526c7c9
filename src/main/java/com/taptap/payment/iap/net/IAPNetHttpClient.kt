package com.taptap.payment.iap.net

import com.taptap.payment.protocol.config.TapPaymentConfig
import com.taptap.sdk.kit.internal.http.TapHttp

// Builds the authorized HTTP client used for IAP requests.
internal object IAPNetHttpClient : () -> TapHttp {

    /**
     * Runs the builder on every call, so each client picks up the current enableLog value.
     */
    override fun invoke(): TapHttp =
        TapHttp
            .newBuilder("TapPayment", "4.8.4")
            .setLogEnable(TapPaymentConfig.enableLog)
            .enableAuthorization()
            .build()
}
