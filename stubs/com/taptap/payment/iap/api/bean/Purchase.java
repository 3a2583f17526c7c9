// Stand-in for a TapTap IAP purchase, which can't be had here.
package com.taptap.payment.iap.api.bean;

public class Purchase {
    private final String orderId;
    private final String productId;
    private final String purchaseToken;

    public Purchase(String orderId, String productId, String purchaseToken) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
