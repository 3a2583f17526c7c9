/*
 * JSON shape of a product purchase: productId plus a free extension string.
 */
package com.gardazo.main.datas;

public class BuyProductData {
    public String productId;
    public String extension;
}
