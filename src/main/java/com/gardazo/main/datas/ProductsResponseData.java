/*
 * Product query result: the products found, plus the requested ids that matched none.
 */
package com.gardazo.main.datas;

import java.util.List;

public class ProductsResponseData {
    public List<SkuItem> products;
    public List<String> invalidIds;
}
