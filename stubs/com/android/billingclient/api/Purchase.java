// Stand-in for Play Billing's com.android.billingclient.api.Purchase, called members only.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String productId;
    final String type;
    private final String token = UUID.randomUUID().toString();
    private final long time = System.currentTimeMillis();

    Purchase(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        // Every purchase reports PURCHASED here, whereas the library can also report pending ones.
        return PurchaseState.PURCHASED;
    }

    public long getPurchaseTime() {
        return time;
    }

    public String getPurchaseToken() {
        return token;
    }
}
