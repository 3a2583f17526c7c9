// Stand-in for the TapTap IAP client, which can't be had here: it reaches no store. The catalogue
// is empty until a caller adds products. The billing flow answers unpaid unless a test's own call
// has set it to pay; a paid purchase gets fresh order id and token and stays unfinished until
// finished. Each request takes its HTTP client from IAPNetHttpClient, as the real SDK does.
package com.taptap.payment.iap.api;

import android.app.Activity;
import android.util.Log;

import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.iap.net.IAPNetHttpClient;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TapTapIAP {
    private static final String TAG = "TapTapSdk";
    private static final List<ProductDetails> catalogue = new ArrayList<>();
    private static final List<Purchase> unfinished = new ArrayList<>();
    private static boolean payForTest;

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Puts a product on sale, as the store's back office would. */
    public static void addProduct(ProductDetails product) {
        catalogue.add(product);
    }

    /** Set only by a test's own call: later billing flows are paid. */
    public static void setPayForTest(boolean pay) {
        payForTest = pay;
    }

    private static TapPaymentResult result(TapPaymentResponseCode code, String message) {
        return new TapPaymentResult(code, message);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        IAPNetHttpClient.INSTANCE.invoke().log("queryProductDetails");
        List<ProductDetails> found = new ArrayList<>();
        List<String> invalidIds = new ArrayList<>();
        if (params.productList == null || params.productList.isEmpty()) {
            listener.onProductDetailsResponse(result(TapPaymentResponseCode.DEVELOPER_ERROR, "no product requested"), found, invalidIds);
            return;
        }
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = find(product.productId);
            if (details != null) {
                found.add(details);
            } else {
                invalidIds.add(product.productId);
            }
        }
        listener.onProductDetailsResponse(result(TapPaymentResponseCode.OK, ""), found, invalidIds);
    }

    private static ProductDetails find(String productId) {
        for (ProductDetails details : catalogue) {
            if (details.getProductId().equals(productId)) {
                return details;
            }
        }
        return null;
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params, PurchaseUpdatedListener listener) {
        IAPNetHttpClient.INSTANCE.invoke().log("launchBillingFlow");
        String productId = params.productDetails.getProductId();
        Log.i(TAG, "launchBillingFlow productId=" + productId + " obfuscatedAccountId=" + params.obfuscatedAccountId);
        if (!payForTest) {
            listener.onPurchaseUpdated(result(TapPaymentResponseCode.USER_CANCELED, "payment not completed"), null);
            return;
        }
        Purchase purchase = new Purchase(UUID.randomUUID().toString(), productId, UUID.randomUUID().toString());
        unfinished.add(purchase);
        listener.onPurchaseUpdated(result(TapPaymentResponseCode.OK, ""), purchase);
    }

    public void finishPurchaseAsync(FinishPurchaseParams params, FinishPurchaseResponseListener listener) {
        IAPNetHttpClient.INSTANCE.invoke().log("finishPurchase");
        for (Purchase purchase : unfinished) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                unfinished.remove(purchase);
                listener.onFinishPurchaseResponse(result(TapPaymentResponseCode.OK, ""), purchase);
                return;
            }
        }
        listener.onFinishPurchaseResponse(result(TapPaymentResponseCode.ITEM_NOT_OWNED, "no such purchase"), null);
    }

    public void queryUnfinishedPurchaseAsync(PurchasesResponseListener listener) {
        IAPNetHttpClient.INSTANCE.invoke().log("queryUnfinishedPurchase");
        listener.onQueryPurchasesResponse(result(TapPaymentResponseCode.OK, ""), new ArrayList<>(unfinished));
    }

    public static class Builder {
        public TapTapIAP build() {
            return new TapTapIAP();
        }
    }
}
