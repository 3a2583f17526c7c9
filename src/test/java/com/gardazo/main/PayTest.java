/*
 * Robolectric tests of purchases and DLC through the service's Unity-facing methods. setUp
 * registers three products of different types, starts TapTapGameActivity and initializes payment.
 * Each test then sends JSON as Unity would and reads back the JSON that Unity receives. The SDK
 * classes are steered through static switches such as setPayForTest and setPaymentLimit, and
 * inspected through private fields read with Fixture.field.
 */
package com.gardazo.main;

import static com.gardazo.main.Fixture.field;
import static com.gardazo.main.Fixture.logged;
import static com.gardazo.main.Fixture.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.gardazo.main.datas.DLCProductsResponseData;
import com.gardazo.main.datas.PayFailResponseData;
import com.gardazo.main.datas.ProductsResponseData;
import com.gardazo.main.datas.SkuItem;
import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.utils.CipherUtil;
import com.gardazo.main.utils.DeliveryUtils;
import com.taptap.payment.iap.api.TapTapIAP;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.license.TapTapDLCCallback;
import com.taptap.sdk.license.TapTapLicense;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private TapTapService service;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Fixture.reset();
        // Prices are given as 6_000_000, 12_000_000 and 30_000_000. The tests expect the first to
        // reach both Unity and the payment limit check as 600.
        TapTapIAP.addProduct(new ProductDetails("coins", "consumable", "Coins", "A bag", 6_000_000L, "CNY", "¥6.00"));
        TapTapIAP.addProduct(new ProductDetails("no_ads", "non_consumable", "No ads", "Forever", 12_000_000L, "CNY", "¥12.00"));
        TapTapIAP.addProduct(new ProductDetails("vip", "subscription", "VIP", "Monthly", 30_000_000L, "CNY", "¥30.00"));
        activity = Robolectric.buildActivity(TapTapGameActivity.class).setup().get();
        service = SingletonManager.getInstance(TapTapService.class);
        // Payment init runs in setUp, so its InitCallbackSuccess is the first Unity message in
        // every test.
        service.OnInitPay("");
    }

    private static PayFailResponseData payFail() {
        // Parses the last PayCallbackFail payload, giving null if none was sent.
        return Ego.Json().fromJson(unity("PayCallbackFail"), PayFailResponseData.class);
    }

    private static long signatureRefusals() {
        // Counts the plugin log lines that report a refused signature, across the whole test.
        return ShadowLog.getLogsForTag("TapTapPlugin").stream().filter(item -> item.msg.equals("verify signature fail")).count();
    }

    @Test
    public void initPayReportsSuccess() {
        assertEquals("InitCallbackSuccess()", unity().get(0));
    }

    @Test
    public void requestProductsMapsKnownProductsAndInvalidIds() {
        // gone matches no registered product, so it lands in invalidIds, while the other three
        // keep their request order.
        service.OnRequestProducts("[\"coins\",\"no_ads\",\"vip\",\"gone\"]");

        ProductsResponseData data = Ego.Json().fromJson(unity("QueryProductsCallbackSuccess"), ProductsResponseData.class);
        SkuItem coins = data.products.get(0);
        assertEquals("coins", coins.productId);
        assertEquals("Coins", coins.title);
        assertEquals("A bag", coins.desc);
        assertEquals("¥6.00", coins.formatPrice);
        assertEquals("CNY", coins.priceCurrencyCode);
        // 6_000_000 arrives as the string 600. payType is 0, 1 and 2 for consumable,
        // non-consumable and subscription.
        assertEquals("600", coins.price);
        assertEquals(0, coins.payType);
        assertEquals(1, data.products.get(1).payType);
        assertEquals(2, data.products.get(2).payType);
        assertEquals(List.of("gone"), data.invalidIds);

        service.OnRequestProducts("[]");
        // An empty id list fails, and the DEVELOPER_ERROR text is passed through raw.
        assertEquals("DEVELOPER_ERROR", unity("QueryProductsCallbackFail"));
    }

    @Test
    public void buyProductFailsBeforeAndAtBilling() {
        // Buying before any product query fails with the not-found message.
        service.OnBuyProduct("{\"productId\":\"coins\",\"extension\":\"order-7\"}");
        assertEquals("未找到产品，请先请求产品列表", payFail().msg);

        service.OnRequestProducts("[\"coins\"]");
        // A limit of 599 against the 600 price refuses the payment, and billing is never launched.
        TapTapCompliance.setPaymentLimit(599);
        service.OnBuyProduct("{\"productId\":\"coins\",\"extension\":\"order-7\"}");
        assertEquals(1, logged("checkPaymentLimit amount=600 allowed=false"));
        assertEquals("充值限制", payFail().msg);
        assertEquals(0, logged("launchBillingFlow"));

        TapTapCompliance.setPaymentLimit(null);
        service.OnBuyProduct("{\"productId\":\"coins\",\"extension\":\"order-7\"}");
        assertEquals(1, logged("launchBillingFlow productId=coins obfuscatedAccountId=order-7"));
        assertEquals("coins", payFail().productId);
        assertTrue(payFail().msg.contains("payment not completed"));
    }

    @Test
    public void paidPurchaseStopsAtTheSignatureCheckAndStaysUnfinished() throws Exception {
        service.OnRequestProducts("[\"coins\"]");
        // setPayForTest makes the billing flow succeed, so the purchase reaches signature
        // verification.
        TapTapIAP.setPayForTest(true);
        service.OnBuyProduct("{\"productId\":\"coins\",\"extension\":\"order-8\"}");

        // The config holds no clientPublicKey, so the purchase is neither delivered nor finished.
        assertNull(unity("PayCallbackSuccess"));
        assertNull(unity("PayCallbackFail"));
        assertEquals(0, logged("submitPayment"));
        // Exactly one purchase stays unfinished in the SDK, because it was never submitted.
        assertEquals(1, ((List<?>) field(TapTapIAP.class, "unfinished")).size());

        // Restore takes the unfinished purchase through the same check again.
        service.OnRestorePurchase();
        // There are two refusals, one from the purchase and one from restore rechecking it, and
        // the purchase remains unfinished.
        assertEquals(2, signatureRefusals());
        assertNull(unity("PayCallbackSuccess"));
        assertEquals(1, ((List<?>) field(TapTapIAP.class, "unfinished")).size());
    }

    @Test
    public void dlcQueryReportsOwnershipAndMapsFailures() throws Exception {
        // An unowned DLC comes back with isOwned false.
        service.OnRequestDLCProducts("{\"productIds\":[\"chapter_2\"]}");
        DLCProductsResponseData data = Ego.Json().fromJson(unity("DLCProductsSuccessCallback"), DLCProductsResponseData.class);
        assertEquals("chapter_2", data.products.get(0).productId);
        assertFalse(data.products.get(0).isOwned);

        service.OnRequestDLCProducts("{}");
        // A request without productIds is reported as a failure that carries the fallback text.
        assertEquals("RequestDLCProducts with empty ids, fallback to all.", unity("DLCProductsFailCallback"));

        // The callback that the service registered with TapTapLicense is taken from its static
        // field and called directly with query result codes.
        TapTapDLCCallback sdk = (TapTapDLCCallback) field(TapTapLicense.class, "dlcCallback");
        sdk.onQueryResult(1, new HashMap<>());
        assertEquals("未安装TapTap", unity("DLCProductsFailCallback"));
        sdk.onQueryResult(2, new HashMap<>());
        assertEquals("查询失败", unity("DLCProductsFailCallback"));
        // Codes 1 and 2 have their own messages, and any other code, 9 here, gets the generic one.
        sdk.onQueryResult(9, new HashMap<>());
        assertEquals("未知错误", unity("DLCProductsFailCallback"));
    }

    @Test
    public void buyDlcReportsThePurchaseResult() throws Exception {
        // Without setPayForTest, the DLC purchase fails with the unpaid message.
        service.OnBuyDLC("{\"productId\":\"chapter_2\"}");
        assertEquals("未完成支付", Ego.Json().fromJson(unity("DLCPayFailCallback"), PayFailResponseData.class).msg);

        TapTapLicense.setPayForTest(true);
        service.OnBuyDLC("{\"productId\":\"chapter_2\"}");
        // The success payload is parsed with PayFailResponseData only to read productId, and Gson
        // ignores the other keys.
        assertEquals("chapter_2", Ego.Json().fromJson(unity("DLCPaySuccessCallback"), PayFailResponseData.class).productId);
        service.OnRequestDLCProducts("{\"productIds\":[\"chapter_2\"]}");
        // After the paid purchase, the same query reports chapter_2 as owned.
        assertTrue(Ego.Json().fromJson(unity("DLCProductsSuccessCallback"), DLCProductsResponseData.class).products.get(0).isOwned);

        ((TapTapDLCCallback) field(TapTapLicense.class, "dlcCallback")).onPurchaseResult("chapter_3", -1);
        // A purchase result code of -1 maps to its own failure message.
        assertEquals("支付异常", Ego.Json().fromJson(unity("DLCPayFailCallback"), PayFailResponseData.class).msg);
    }

    @Test
    public void signatureCheckAcceptsOnlyTheSignedContent() throws Exception {
        // Signs coins with a fresh key pair. The NO_WRAP output is still accepted by CipherUtil's
        // Base64.DEFAULT decoding.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update("coins".getBytes(StandardCharsets.UTF_8));
        String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(CipherUtil.doCheck("coins", sign, key));
        assertFalse(CipherUtil.doCheck("coins2", sign, key));
        // A signature from the fresh key fails under the key read from taptap_config.json.
        assertFalse(CipherUtil.doCheck("coins", sign, CipherUtil.getPublicKey()));
    }

    @Test
    public void deliveryRecordsATokenOnce() {
        assertFalse(DeliveryUtils.isDelivered(activity, "token-1"));
        // commit reports true once the record is written, and only the recorded token is then seen
        // as delivered.
        assertTrue(DeliveryUtils.deliverProduct(activity, "coins", "token-1"));
        assertTrue(DeliveryUtils.isDelivered(activity, "token-1"));
        assertFalse(DeliveryUtils.isDelivered(activity, "token-2"));
    }
}
