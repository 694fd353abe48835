// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (billing 5+), called members only.
// No store is reached: it connects, lists the products of its catalog, and answers unpaid:
// a purchase flow ends USER_CANCELED and no purchase is ever owned. Only test code (same package,
// under src/test) may set PAID.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_ALREADY_OWNED = 7;
    }

    /** The store's catalog: product id -> {type, formatted price, micros}. */
    static final Map<String, Object[]> CATALOG = new LinkedHashMap<>();
    static {
        CATALOG.put("premium_lifetime", new Object[]{ProductType.INAPP, "$19.99", 19_990_000L});
        CATALOG.put("premium_one_year", new Object[]{ProductType.SUBS, "$9.99", 9_990_000L});
        CATALOG.put("premium_three_months", new Object[]{ProductType.SUBS, "$4.99", 4_990_000L});
    }

    /** Whether purchases go through. Package-private: only tests in this package set it. */
    static boolean paid = false;
    /** What was bought while paid. */
    static final List<Purchase> OWNED = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, whereas the library's builder keeps it to bind to the Play
     * Store billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup here always succeeds on the next main-loop turn, and onBillingServiceDisconnected is
     * never called, unlike the library, which can fail or lose the connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            Object[] item = CATALOG.get(p.productId);
            if (item != null && item[0].equals(p.productType))
                list.add(new ProductDetails(p.productId, p.productType, (String) item[1], (Long) item[2]));
        }
        main.post(() -> l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // An unconnected client gives SERVICE_UNAVAILABLE here, whereas the library reports
        // SERVICE_DISCONNECTED. The activity is ignored and no purchase screen is shown.
        if (!ready)
            return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "not connected");
        ProductDetails pd = params.productDetails;
        main.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "stand-in: not paid"), null);
                return;
            }
            Purchase purchase = new Purchase(pd.getProductId(), pd.getProductType());
            OWNED.add(purchase);
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list);
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        if (paid)
            for (Purchase p : OWNED)
                if (p.type.equals(params.productType))
                    list.add(p);
        main.post(() -> l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }
}
