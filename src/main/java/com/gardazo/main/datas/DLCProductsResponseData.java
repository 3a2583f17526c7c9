/*
 * DLC query result for Unity, in which products serialize as a JSON array.
 */
package com.gardazo.main.datas;

import java.util.List;

public class DLCProductsResponseData {
    public List<DLCSkuItem> products;
}
