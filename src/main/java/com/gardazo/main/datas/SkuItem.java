/*
 * One product for Unity, with price travelling as a string and payType as an integer code.
 */
package com.gardazo.main.datas;

public class SkuItem {
    public String productId;
    public String desc;
    public String title;
    public String formatPrice;
    public String priceCurrencyCode;
    public String price;
    public int payType;
}
