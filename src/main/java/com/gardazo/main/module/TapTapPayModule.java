/*
 * Bridges JSON string requests to the TapTap in-app purchase, compliance and DLC license SDKs, and
 * reports each outcome through callback methods on the TapTapService singleton. InitPay must run
 * first: it builds the IAP client that every purchase call uses, and it registers the one DLC
 * listener that answers both queryDLC and purchaseDLC. RequestProducts caches the ProductDetails
 * it queries, and both buy and deliverProduct look products up in that cache. A purchase runs
 * through buy, checkPaymentLimit, continueBuyFlow and then deliverProduct, which verifies the
 * purchase, records delivery, reports the payment and finishes the order. RestorePurchase feeds
 * unfinished purchases into the same deliverProduct.
 */
package com.gardazo.main.module;

import android.app.Activity;

import com.gardazo.main.Ego;
import com.gardazo.main.TapTapService;
import com.gardazo.main.datas.BuyDLCData;
import com.gardazo.main.datas.BuyProductData;
import com.gardazo.main.datas.DLCProductsResponseData;
import com.gardazo.main.datas.DLCRequestData;
import com.gardazo.main.datas.DLCSkuItem;
import com.gardazo.main.datas.PayFailResponseData;
import com.gardazo.main.datas.PaySuccessResponseData;
import com.gardazo.main.datas.ProductsResponseData;
import com.gardazo.main.datas.SkuItem;
import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.utils.CipherUtil;
import com.gardazo.main.utils.DeliveryUtils;
import com.gardazo.main.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.taptap.payment.iap.api.BillingFlowParams;
import com.taptap.payment.iap.api.FinishPurchaseParams;
import com.taptap.payment.iap.api.FinishPurchaseResponseListener;
import com.taptap.payment.iap.api.ProductDetailsResponseListener;
import com.taptap.payment.iap.api.PurchaseUpdatedListener;
import com.taptap.payment.iap.api.PurchasesResponseListener;
import com.taptap.payment.iap.api.QueryProductDetailsParams;
import com.taptap.payment.iap.api.TapTapIAP;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.license.TapTapDLCCallback;
import com.taptap.sdk.license.TapTapLicense;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlinx.serialization.json.JsonElement;

public class TapTapPayModule {
    /**
     * Null until InitPay runs; every product query, billing flow, finish and unfinished-purchase
     * query goes through this client.
     */
    private TapTapIAP tapTapIAP;
    /**
     * Replaced as a whole by each successful product query and searched by findProductDetails, so
     * only ids from the latest successful query can be bought or price-reported on delivery.
     */
    private List<ProductDetails> cacheProductDetails;
    private Activity getActivity() {
        return Ego.getActivity();
    }
    private TapTapService getService() {
        return SingletonManager.getInstance(TapTapService.class);
    }
    /**
     * The tapkey argument is not read; a default client is built. Calling this again replaces the
     * client and registers the DLC callback a second time.
     */
    public void InitPay(String tapkey) {
        tapTapIAP = TapTapIAP.newBuilder().build();
        RegisterDLCCallback();
    }
    public void RequestProducts(String productItemString) {
        LogUtils.d("OnRequestProducts:" + productItemString);

        // The anonymous TypeToken subclass captures the generic List<String> type, so Gson can
        // parse a JSON array such as ["a","b"] into a list of ids.
        Type listType = new TypeToken<List<String>>() {}.getType();
        List<String> ids = Ego.Json().fromJson(productItemString, listType);
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            // Every id is queried with product type "inapp"; the payType sent back is derived from
            // the type returned in the details, not from this value.
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductId(id)
                    .setProductType("inapp")
                    .build();
            products.add(product);
        }
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(products).build();
        tapTapIAP.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(TapPaymentResult result,
                                                 List<ProductDetails> productDetail,
                                                 List<String> invalidIds) {
                LogUtils.d("onProductDetailsResponse: " + Ego.Json().toJson(productDetail));
                if(result.getResponseCode() == TapPaymentResponseCode.OK)
                {
                    // Only an OK result replaces the cache; a failed query keeps whatever details
                    // an earlier query stored.
                    cacheProductDetails = productDetail;
                    ProductsResponseData responseData = new ProductsResponseData();
                    responseData.products = new ArrayList<>();
                    responseData.invalidIds = new ArrayList<>(invalidIds);
                    for (ProductDetails pd : productDetail) {
                        SkuItem si = new SkuItem();
                        si.productId = pd.getProductId();
                        si.desc = pd.getDescription();
                        si.title = pd.getName();
                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =  pd.getOneTimePurchaseOfferDetails();
                        // A product without a one-time offer keeps its price fields at their
                        // defaults but is still added to the response.
                        if(oneTimePurchaseOfferDetails!=null)
                        {
                            si.formatPrice = oneTimePurchaseOfferDetails.getFormatterPrice();
                            si.priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                            // Integer division of micros by 10000 truncates to hundredths of a
                            // currency unit, so 6,000,000 micros becomes "600" and 6,009,999 also
                            // becomes "600".
                            si.price = String.valueOf(oneTimePurchaseOfferDetails.getPriceAmountMicros()/10000);

                        }
                        // A product type other than the three matched here leaves payType at its
                        // field default.
                        String productType =pd.getProductType();
                        if("consumable".equals(productType))
                        {
                            si.payType=0;
                        }
                        else if("non_consumable".equals(productType))
                        {
                            si.payType=1;
                        }
                        else if("subscription".equals(productType))
                        {
                            si.payType=2;
                        }
                        responseData.products.add(si);
                    }
                    getService().QueryProductsCallbackSuccess(responseData);
                }
                else
                {
                    LogUtils.d("商品请求失败:"+result.getResponseCode());
                    // The failure callback receives the response code's string form, not a
                    // readable message.
                    getService().QueryProductsCallbackFail(result.getResponseCode().toString());
                }
            }
        });
    }
    public void  BuyProduct(String json)
    {
        // If the parser returns null, for example for an empty string, nothing happens and no
        // callback is sent.
        BuyProductData ps = Ego.Json().fromJson(json,BuyProductData.class);
        if(ps!=null)
        {
            buy(ps);
        }
    }
    public void  RestorePurchase()
    {
        // Restoring means redelivering the purchases the SDK still reports as unfinished, so the
        // duplicate-token guard in deliverProduct applies here too.
        queryPurchases();
    }

    public void RequestDLCProducts(String ids){
        String errorMsg = "";
        try {
            // A parse exception is caught below, and its message is sent through
            // DLCProductsFailCallback.
            DLCRequestData data = Ego.Json().fromJson(ids,DLCRequestData.class);
            if (data==null || data.productIds == null) {
                errorMsg = ("RequestDLCProducts with empty ids, fallback to all.");
            }else{
                LogUtils.d("RequestDLCProducts with ids: "+data.productIds.toString()+", extension: "+data.extension);
                List<String > productIds = data.productIds;
                if (getActivity()!=null){
                    // The license query is posted to the UI thread. Its result arrives later
                    // through onQueryResult in RegisterDLCCallback, not from this method.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TapTapLicense.queryDLC(getActivity(),productIds);
                        }
                    });
                }
                // Returning here skips the failure report at the end, which runs only for missing
                // ids or a thrown exception. With no activity, the request is dropped and nothing
                // is reported.
                return;
            }
        }catch (Exception e){
            errorMsg = e.getMessage();
        }
        LogUtils.d(errorMsg);
        getService().DLCProductsFailCallback(errorMsg);
    }
    public void BuyDLC(String json)
    {
        LogUtils.d("开始购买DLC："+json);
        // 解析JSON为BuyDLCData对象
        BuyDLCData productData = Ego.Json().fromJson(json, BuyDLCData.class);
        // 检查解析后的对象和productId是否有效
        if (productData == null || productData.productId == null || productData.productId.isEmpty()) {
            LogUtils.d("BuyDLC失败：productData为空或productId无效");
            return;
        }
        // 获取productId
        final String productId = productData.productId;
        // With no activity the purchase is dropped silently. A launched purchase reports back
        // through onPurchaseResult.
        if (getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TapTapLicense.purchaseDLC(getActivity(),productId);
                }
            });
        }
    }

    /**
     * Linear search on exact id equality. It returns the first match, or null when no query has
     * succeeded yet.
     */
    private ProductDetails findProductDetails(String productId){
        if (cacheProductDetails == null)return null;
        for (ProductDetails d : cacheProductDetails) {
            if (d.getProductId().equals(productId)){
                return d;
            }
        }
        return null;
    }
    private void buy(BuyProductData productData){

        // Invalid input returns without a failure callback; buyFail would ignore an empty id
        // anyway.
        if (productData == null || productData.productId == null || productData.productId.isEmpty()){
            LogUtils.d("buy fail: productData为空或productId无效");
            return;
        }
        LogUtils.d("start Buy:"+productData.productId);
        String productId = productData.productId;
        String orderId = productData.extension;
        ProductDetails details = findProductDetails(productId);
        if (details==null){
            LogUtils.d("buy fail details == null:"+productId);
            buyFail(productId, "未找到产品，请先请求产品列表");
            return;
        }
        if(getActivity() == null){
            LogUtils.d("buy fail: activity为空");
            buyFail(productId, "Activity为空");
            return;
        }
        // 检查支付限制
        checkPaymentLimit(productId, details, orderId);
    }
    
    // 检查充值限制功能
    private void checkPaymentLimit(String productId, ProductDetails details, String orderId){
        LogUtils.d("checking payment limit for product: " + productId);

        // Uses the same micros-to-hundredths conversion as RequestProducts, and the long is
        // narrowed to int for the compliance call.
        long price = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros()/10000;
        LogUtils.d("price: " + price);

        
        TapTapCompliance.checkPaymentLimit(getActivity(),(int) price, new TapTapCallback<CheckPaymentResult>() {
            @Override
            public void onSuccess(CheckPaymentResult result) {
                // Only a true status continues to the billing flow. A false status or onFail ends
                // in buyFail, while onCancel sends nothing.
                if (result.getStatus()) {
                    // 充值限制检查通过，继续原有的购买流程
                    LogUtils.d("payment limit check passed for product: " + productId);
                    continueBuyFlow(productId, details, orderId);
                } else {
                    // 充值限制检查未通过
                    LogUtils.d("payment limit check failed for product: " + productId + ", reason: " + result.getTitle());
                    buyFail(productId, "充值限制");
                }
            }

            @Override
            public void onFail(TapTapException exception) {
                // 充值限制检查失败
                LogUtils.d("payment limit check failed for product: " + productId + ", reason: " + exception.getMessage());
                buyFail(productId, "充值限制检查失败: " + exception.getMessage());
            }

            // A cancelled limit check sends no callback to the service.
            @Override
            public void onCancel() {
            }
        });
    }
    
    // 继续原有的购买流程
    private void continueBuyFlow(String productId,ProductDetails finalDetails,String orderId){
        // The billing UI is launched on the UI thread. getActivity is read again inside run, so it
        // gives the activity current at that moment.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(finalDetails)
                        .build();
                BillingFlowParams params1 = BillingFlowParams.newBuilder()
                        .setProductDetailsParams(params)
                        .setObfuscatedAccountId(orderId)
                        .build();
                tapTapIAP.launchBillingFlow(getActivity(), params1, new PurchaseUpdatedListener() {
                    @Override
                    public void onPurchaseUpdated(TapPaymentResult result,  Purchase purchase) {
                        // Only OK leads to delivery. Every other code, including a user cancel, is
                        // reported as a failure for the requested product id with the SDK debug
                        // message.
                        switch (result.getResponseCode()) {
                            case OK:
                                deliverProduct(purchase);
                                break;
                            default:
                                LogUtils.d("buy fail: result "+result.getResponseCode()+" ,"+result.getDebugMessage());
                                buyFail(productId, result.getDebugMessage() +" message:"+result.getDebugMessage());
                        }
                    }
                });
            }
        });
    }
    private void deliverProduct(Purchase purchase){
        LogUtils.d("deliverProduct:"+purchase.getProductId()+"==="+purchase.getPurchaseToken());
        // The product id and token are checked against the public key before anything is granted.
        // A failed check only logs, so the purchase stays unfinished and a later restore returns
        // it again.
        if (CipherUtil.doCheck(purchase.getProductId(),purchase.getPurchaseToken(),CipherUtil.getPublicKey())){
            String token = purchase.getPurchaseToken();
            String productId = purchase.getProductId();
            // A token already recorded as delivered is not granted twice. It is still finished so
            // the SDK stops returning it, and the client receives a failure message.
            if (DeliveryUtils.isDelivered(getActivity(), token)) {
                LogUtils.d(productId + " has been delivered");
                buyFail(productId,"has been delivered");
                finishPurchase(purchase);
            } else {
                // If delivery fails, the purchase is neither reported nor finished, so
                // queryPurchases can return it again later.
                boolean isSuccess = DeliveryUtils.deliverProduct(getActivity(), productId, token);
                if (isSuccess) {
                    LogUtils.d(productId + " delivery success");
                    //成功交付商品后，上报SDK充值金额
                    ProductDetails details = findProductDetails(productId);
                    if (details!=null){
                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =  details.getOneTimePurchaseOfferDetails();
                        if (oneTimePurchaseOfferDetails != null) {
                            long price = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros()/10000;
                            // Reporting runs asynchronously and its result is only logged. The
                            // success callback and finishPurchase below do not wait for it.
                            TapTapCompliance.submitPayment((int) price, new TapTapCallback<JsonElement>() {
                                @Override
                                public void onSuccess(JsonElement result) {
                                    // 上报成功
                                    LogUtils.d("上报充值成功 submitPayment："+price);
                                }

                                @Override
                                public void onFail(TapTapException exception) {
                                    // 上报失败
                                    LogUtils.d("上报充值失败");
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                    //执行成功回调
                    PaySuccessResponseData data = new PaySuccessResponseData();
                    // orderId and payOrderId both carry the SDK order id from the purchase.
                    data.orderId = purchase.getOrderId();
                    data.productId = productId;
                    data.payedPrice = 0;
                    data.payOrderId = purchase.getOrderId();
                    getService().PayCallbackSuccess(data);
                    //确认订单
                    finishPurchase(purchase);
                } else {
                    LogUtils.d(productId + " delivery fail");
                }

            }
        }else{
            LogUtils.d("verify signature fail", true);
        }
    }

    private void finishPurchase(Purchase purchase) {
        // Finishing uses the order id and purchase token. The response is only logged, so an
        // unfinished purchase can reappear in queryPurchases, where the delivered-token check
        // prevents a second grant.
        FinishPurchaseParams finishPurchaseParams = FinishPurchaseParams.newBuilder()
                .setId(purchase.getOrderId())
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        tapTapIAP.finishPurchaseAsync(finishPurchaseParams, new FinishPurchaseResponseListener() {
            @Override
            public void onFinishPurchaseResponse( TapPaymentResult tapPaymentResult, Purchase purchase) {
                LogUtils.d("onFinishPurchaseResponse:"+tapPaymentResult.getResponseCode());
            }
        });
    }

    private void queryPurchases (){
        // Each returned purchase goes through deliverProduct. A null list sends no callback, and
        // the result code is not checked.
        tapTapIAP.queryUnfinishedPurchaseAsync(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(TapPaymentResult tapPaymentResult,  List<Purchase> list) {
                if (null != list) {
                    for (Purchase purchase : list) {
                        deliverProduct(purchase);
                    }
                }
            }
        });
    }

    private void buyFail(String productId,String msg){
        // No failure is sent without a product id, so a caller with an empty id gets no callback
        // at all.
        if (productId == null || productId.isEmpty())return;
        PayFailResponseData data = new PayFailResponseData();
        data.productId = productId;
        data.msg = msg;
        getService().PayCallbackFail(data);
    }
    private void RegisterDLCCallback(){
        LogUtils.d("注册DLC回调事件");

        // One listener handles results for both the DLC queries from RequestDLCProducts and the
        // purchases from BuyDLC.
        TapTapLicense.registerDLCCallback(new TapTapDLCCallback() {
            @Override
        public void onQueryResult(int resultCode, HashMap<String, Integer> statusMap) {
            LogUtils.d("查询回调:");
            // A result code of 0 means success. Codes 1 and 2 map to fixed messages, and any other
            // code gets a generic error.
            if (resultCode == 0){
                LogUtils.d("查询成功:");

                for (String key : statusMap.keySet()) {
                    Integer value = statusMap.get(key);
                    // Each entry is printed to standard output, separately from LogUtils, before
                    // the response is built.
                    System.out.println("键：" + key + "，值：" + value);
                }
                DLCProductsResponseData data = new DLCProductsResponseData();
                data.products = new ArrayList<DLCSkuItem>();
                for (String key : statusMap.keySet()) {

                    DLCSkuItem item = new DLCSkuItem();
                    item.productId = key;
                    // Only a status of exactly 1 counts as owned; any other value, such as 0,
                    // gives isOwned false.
                    item.isOwned = statusMap.get(key)==1;
                    data.products.add(item);
                }
                getService().DLCProductsSuccessCallback(data);
                
            }else{
                String msg;
                if (resultCode == 1) {
                    msg = "未安装TapTap";
                } else if (resultCode == 2) {
                    msg = "查询失败";
                } else {
                    msg = "未知错误";
                }
                getService().DLCProductsFailCallback(msg);
            }
        }

        @Override
        public void onPurchaseResult(String remoteProductId, int purchaseResult) {
            LogUtils.d("购买回调:");
            // A purchaseResult of 1 is success, and only the product id is filled in. The values 0
            // and -1 get their own messages, and anything else is reported as an unknown error.
            if (purchaseResult == 1){
                LogUtils.d("DLC购买成功：");
                PaySuccessResponseData data = new PaySuccessResponseData();
                data.productId = remoteProductId;
                getService().DLCPaySuccessCallback(data);
            }else{
                String msg;
                if (purchaseResult == 0) {
                    msg = "未完成支付";
                } else if (purchaseResult == -1) {
                    msg = "支付异常";
                } else {
                    msg = "未知错误";
                }
                LogUtils.d("DLC购买失败："+purchaseResult +"==="+msg);
                PayFailResponseData data = new PayFailResponseData();
                data.productId = remoteProductId;
                data.msg = msg;
                // DLC failures go to DLCPayFailCallback, kept separate from the in-app
                // PayCallbackFail used by buyFail.
                getService().DLCPayFailCallback(data);
            }
        }
        });
    }
}
