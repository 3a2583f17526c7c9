// Stand-in for the TapTap DLC callback, which can't be had here.
package com.taptap.sdk.license;

import java.util.HashMap;

public interface TapTapDLCCallback {
    void onQueryResult(int resultCode, HashMap<String, Integer> statusMap);

    void onPurchaseResult(String productId, int purchaseResult);
}
