/*
 * Purchase success for Unity, with payedPrice as a long and the other fields as strings.
 */
package com.gardazo.main.datas;

public class PaySuccessResponseData {
    public String orderId;
    public String productId;
    public long payedPrice;
    public String payOrderId;
}
