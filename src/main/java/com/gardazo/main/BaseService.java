/*
 * Bridges a Unity game to native code in both directions. Unity calls the public request methods,
 * which here only write a debug log and are meant to be overridden. Results go the other way
 * through the callback methods and adsCallback, each of which calls send with its own name as the
 * Unity method. Every message goes to the one GameObject named in UNITY_RECEIVER, so that object
 * needs a script method for each name. Data objects travel as Gson JSON and plain strings travel
 * as they are.
 */
package com.gardazo.main;

import com.gardazo.main.callback.IAdsCallback;
import com.gardazo.main.datas.DLCProductsResponseData;
import com.gardazo.main.datas.LoginSuccessResponseData;
import com.gardazo.main.datas.PayFailResponseData;
import com.gardazo.main.datas.PaySuccessResponseData;
import com.gardazo.main.datas.ProductsResponseData;
import com.gardazo.main.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

/**
 * The surface the Unity game talks to. Requests from Unity only log here and are handled by the
 * subclass; each result goes back to Unity as one message named after the method that sends it.
 */
public class BaseService {
    /** The Unity GameObject that receives every message. */
    public static final String UNITY_RECEIVER = "TapTapSDK";

    /**
     * Forwards each reward ad event to Unity under the event's own name. Events without data send
     * an empty string, and FailedLoad and FailedPlay pass their code or message through as raw
     * text.
     */
    protected IAdsCallback adsCallback = new IAdsCallback() {
        @Override
        public void Loaded() {
            send("Loaded", "");
        }

        @Override
        public void FailedLoad(String code) {
            send("FailedLoad", code);
        }

        @Override
        public void FailedPlay(String msg) {
            send("FailedPlay", msg);
        }

        @Override
        public void Closed() {
            send("Closed", "");
        }

        @Override
        public void Complete() {
            send("Complete", "");
        }
    };

    private void send(String method, String message) {
        UnityPlayer.UnitySendMessage(UNITY_RECEIVER, method, message);
    }

    /**
     * Java picks this overload by the static type of the argument. The response data types land
     * here and are turned into JSON, while a String argument binds to the overload above and is
     * never JSON-quoted.
     */
    private void send(String method, Object data) {
        send(method, Ego.Json().toJson(data));
    }

    /**
     * Hook for the subclass that only logs here, and LogUtils.d writes only in debug builds.
     */
    protected void OnInitPay(String payParam) {
        LogUtils.d("OnInitPay: " + payParam);
    }

    protected void OnInitAds(String adsParam) {
        LogUtils.d("OnInitAds: " + adsParam);
    }

    public void Login(String loginType) {
        LogUtils.d("Login: " + loginType);
    }

    public void OnRequestProducts(String products) {
        LogUtils.d("OnRequestProducts: " + products);
    }

    public void OnBuyProduct(String productsJson) {
        LogUtils.d("OnBuyProduct: " + productsJson);
    }

    public void OnRestorePurchase() {
        LogUtils.d("OnRestorePurchase");
    }

    public void OnRequestDLCProducts(String productId) {
        LogUtils.d("OnRequestDLCProducts: " + productId);
    }

    public void OnBuyDLC(String productId) {
        LogUtils.d("OnBuyDLC: " + productId);
    }

    public void LoadRewardAd(String adId) {
        LogUtils.d("LoadRewardAd: " + adId);
    }

    public void PlayRewardAd() {
        LogUtils.d("PlayRewardAd");
    }

    public void InitCallbackSuccess() {
        send("InitCallbackSuccess", "");
    }

    public void LoginCallbackSuccess(LoginSuccessResponseData data) {
        send("LoginCallbackSuccess", data);
    }

    public void QueryProductsCallbackSuccess(ProductsResponseData data) {
        send("QueryProductsCallbackSuccess", data);
    }

    /**
     * msg reaches Unity as bare text, not as a JSON string, because it binds to send(String,
     * String).
     */
    public void QueryProductsCallbackFail(String msg) {
        send("QueryProductsCallbackFail", msg);
    }

    public void PayCallbackSuccess(PaySuccessResponseData data) {
        send("PayCallbackSuccess", data);
    }

    public void PayCallbackFail(PayFailResponseData data) {
        send("PayCallbackFail", data);
    }

    public void DLCProductsSuccessCallback(DLCProductsResponseData data) {
        send("DLCProductsSuccessCallback", data);
    }

    public void DLCProductsFailCallback(String msg) {
        send("DLCProductsFailCallback", msg);
    }

    public void DLCPaySuccessCallback(PaySuccessResponseData data) {
        send("DLCPaySuccessCallback", data);
    }

    public void DLCPayFailCallback(PayFailResponseData data) {
        send("DLCPayFailCallback", data);
    }
}
