/*
 * Purchase failure for Unity: which productId failed, and a message.
 */
package com.gardazo.main.datas;

public class PayFailResponseData {
    public String productId;
    public String msg;
}
