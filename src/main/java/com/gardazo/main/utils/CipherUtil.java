/*
 * Checks RSA signatures of purchase data; getPublicKey reads the key from taptap_config.json in
 * the assets through the current Unity activity.
 */
package com.gardazo.main.utils;

import android.util.Base64;

import com.gardazo.main.Ego;
import com.gardazo.main.module.TapTapConfig;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies purchase signatures against the client public key of taptap_config.json.
 */
public final class CipherUtil {
    private CipherUtil() {
    }

    /**
     * True only when sign (Base64) is a valid SHA256withRSA signature of content under the Base64
     * X.509 RSA publicKey; false on any error, an empty key included.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        // Any failure, from a malformed key or signature to a null argument, is logged and becomes
        // false, so a caller cannot tell a bad signature from a bad key.
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.e("doCheck failed: " + e);
            return false;
        }
    }

    /**
     * Reads and parses the asset anew on each call, and a missing asset throws
     * IllegalStateException.
     */
    public static String getPublicKey() {
        return ConfigUtils.read(Ego.getActivity(), "taptap_config.json", TapTapConfig.class).getClientPublicKey();
    }
}
