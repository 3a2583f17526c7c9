/*
 * Keeps a private preferences file that maps each delivered purchase token to its productId.
 */
package com.gardazo.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records delivered purchase tokens, so that a token is granted only once.
 */
public final class DeliveryUtils {
    private DeliveryUtils() {
    }

    private static SharedPreferences delivered(Context context) {
        return context.getSharedPreferences("delivered_purchases", Context.MODE_PRIVATE);
    }

    public static boolean isDelivered(Context context, String token) {
        // Looks only at the key, so any stored productId counts as delivered.
        return delivered(context).contains(token);
    }

    /**
     * Returns whether the record of the delivery was saved.
     */
    public static boolean deliverProduct(Context context, String productId, String token) {
        // commit writes synchronously and reports success, and the same token given again
        // overwrites its productId.
        return delivered(context).edit().putString(token, productId).commit();
    }
}
