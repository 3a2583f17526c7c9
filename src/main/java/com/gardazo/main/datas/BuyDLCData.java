/*
 * Single-key JSON shape, and Gson reads productId from the key of that name.
 */
package com.gardazo.main.datas;

public class BuyDLCData {
    public String productId;
}
