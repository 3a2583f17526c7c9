// Stand-in for the TapTap IAP finish parameters, which can't be had here.
package com.taptap.payment.iap.api;

public class FinishPurchaseParams {
    final String purchaseToken;

    private FinishPurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setId(String id) {
            return this;
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public FinishPurchaseParams build() {
            return new FinishPurchaseParams(purchaseToken);
        }
    }
}
