/*
 * Everything starts from the connection. A successful setup fetches the three product details into
 * one LiveData and quietly re-grants what the store reports as owned. A purchase launched from a
 * screen comes back through onPurchasesUpdated. That method and restore both hand purchases to
 * grant, the only method here that writes premium state into the user kept by PreferenceHelper.
 * What grant returns decides whether the purchase LiveData fires.
 */
package mobi.belmevex.easykorean.util.iap;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.google.admob.AdsHelper;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.userprofile.AccountPremiumHelper;

/**
 * Play Billing for the whole app (one instance, AnalyticsApp.billingRepository): connects, lists the
 * three premium plans, buys one and restores what the store says the user owns. A plan owned makes
 * the stored user premium: the one-time plan for good, a subscription until its period ends.
 */
public class BillingRepository implements PurchasesUpdatedListener, BillingClientStateListener {

    // The order the premium sheet reads: [0] one-time, [1] yearly, [2] three-month.
    public static final String PREMIUM_LIFETIME = "premium_lifetime";
    public static final String PREMIUM_ONE_YEAR = "premium_one_year";
    public static final String PREMIUM_THREE_MONTHS = "premium_three_months";
    /**
     * Position in this list serves both as the set of plans grant accepts and as the sort key
     * queryProducts uses.
     */
    private static final List<String> PRODUCT_IDS = Arrays.asList(PREMIUM_LIFETIME, PREMIUM_ONE_YEAR, PREMIUM_THREE_MONTHS);

    private final Context context;
    private final PreferenceHelper preferenceHelper;
    private final BillingClient billingClient;
    /**
     * Has no value until a query returns all three plans, which then come sorted in PRODUCT_IDS
     * order.
     */
    private final MutableLiveData<List<ProductDetails>> skuListLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> purchaseSuccessLiveData = new MutableLiveData<>();

    public BillingRepository(Context context) {
        this.context = context.getApplicationContext();
        preferenceHelper = new PreferenceHelper(this.context, "eup.mobi.korean_news");
        billingClient = BillingClient.newBuilder(this.context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // Asynchronous: the client is not ready until onBillingSetupFinished runs, which is why
        // restore checks isReady first.
        billingClient.startConnection(this);
    }

    public LiveData<List<ProductDetails>> getSkuListLiveData() {
        return skuListLiveData;
    }

    public LiveData<Boolean> getPurchaseSuccessLiveData() {
        return purchaseSuccessLiveData;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // After a failed setup nothing is queried or restored, and the product LiveData keeps no
        // value.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
            return;
        queryProducts();
        // Passing false keeps this restore silent: grant gets isNew false, so there are no toasts,
        // no server report and no ad event, only the stored premium state brought in line with the
        // store.
        restore(false);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects at once; a successful reconnect runs setup again, so products are re-queried
        // and purchases re-granted.
        billingClient.startConnection(this);
    }

    private void queryProducts() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(product(PREMIUM_LIFETIME, BillingClient.ProductType.INAPP));
        products.add(product(PREMIUM_ONE_YEAR, BillingClient.ProductType.SUBS));
        products.add(product(PREMIUM_THREE_MONTHS, BillingClient.ProductType.SUBS));
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, list) -> {
                    // Fewer than three details are dropped, so the sheet never gets a partial list
                    // and can read [0] to [2].
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list.size() < PRODUCT_IDS.size())
                        return;
                    List<ProductDetails> sorted = new ArrayList<>(list);
                    // Example: details returned as three-month, lifetime, yearly get indexes 2, 0,
                    // 1 and end up as lifetime, yearly, three-month.
                    sorted.sort((a, b) -> PRODUCT_IDS.indexOf(a.getProductId()) - PRODUCT_IDS.indexOf(b.getProductId()));
                    skuListLiveData.setValue(sorted);
                });
    }

    private static QueryProductDetailsParams.Product product(String id, String type) {
        return QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build();
    }

    public void purchase(Activity activity, ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        // Only subscriptions carry offer details; the first offer's token is used, and one-time
        // products launch without one.
        if (productDetails.getSubscriptionOfferDetails() != null)
            params.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Arrays.asList(params.build()))
                .build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // An already owned plan is handled as a restore with messages, so the user is granted it
        // and told.
        if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            restore(true);
        } else if (code == BillingClient.BillingResponseCode.OK && purchases != null && grant(purchases, true)) {
            purchaseSuccessLiveData.setValue(true);
        }
        // USER_CANCELED and errors: nothing bought, the user stays as they were.
    }

    /**
     * Asks the store what the user owns, both one-time and subscriptions, and grants premium for it.
     * With showResult (the user's "restore"), a found purchase is reported through the purchase
     * LiveData and the outcome is told in a toast.
     */
    public void restore(boolean showResult) {
        if (!billingClient.isReady()) {
            if (showResult)
                Toast.makeText(context, R.string.restore_purchase_none, Toast.LENGTH_LONG).show();
            return;
        }
        // One-element arrays let both async callbacks share a countdown and a flag; whichever
        // callback brings the count to zero reports the result.
        int[] pending = {2};
        boolean[] found = {false};
        for (String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
                    (result, purchases) -> {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && grant(purchases, false))
                            found[0] = true;
                        // A failed query still counts down. Example: in-app finds nothing (2 to 1,
                        // return), then subscriptions find the yearly plan (1 to 0), so this
                        // callback posts true and the success toast.
                        if (--pending[0] > 0 || !showResult)
                            return;
                        if (found[0])
                            purchaseSuccessLiveData.setValue(true);
                        Toast.makeText(context, found[0] ? R.string.premium_restore_successful_desc : R.string.restore_purchase_none,
                                Toast.LENGTH_LONG).show();
                    });
        }
    }

    /**
     * Makes the stored user premium for each completed plan; a new purchase is also reported to the
     * account server and removes the ads at once.
     *
     * @return whether one of the purchases is a completed premium plan.
     */
    private boolean grant(List<Purchase> purchases, boolean isNew) {
        boolean premium = false;
        for (Purchase purchase : purchases) {
            String product = purchase.getProducts().get(0);
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || !PRODUCT_IDS.contains(product))
                continue;
            premium = true;
            // The user is re-read and saved for each granted purchase, so grants from several
            // purchases add up.
            User user = preferenceHelper.getUserData();
            String expiredDate = null;
            if (PREMIUM_LIFETIME.equals(product)) {
                // Lifetime only sets the flag; expiredDate stays null, and that null is what the
                // server report receives.
                user.setPremium("1");
            } else {
                Calendar end = Calendar.getInstance();
                // The end counts from the original purchase time, not from now: a yearly plan
                // bought at T ends at T plus one calendar year.
                end.setTimeInMillis(purchase.getPurchaseTime());
                if (PREMIUM_ONE_YEAR.equals(product))
                    end.add(Calendar.YEAR, 1);
                else
                    end.add(Calendar.MONTH, 3);
                long old = 0;
                // A missing or non-numeric stored expiry counts as 0 (Long.parseLong throws
                // NumberFormatException on null too), so any computed end replaces it.
                try {
                    old = Long.parseLong(user.getPremiumExpired());
                } catch (NumberFormatException ignored) {
                }
                // Expiry only moves forward: restoring an older subscription never shortens a
                // later stored end.
                if (end.getTimeInMillis() > old)
                    user.setPremiumExpired(String.valueOf(end.getTimeInMillis()));
                // Uses the device's default time zone and goes only to the server report; the
                // stored expiry stays in epoch milliseconds.
                expiredDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(end.getTime());
            }
            preferenceHelper.setUserData(user);
            if (isNew) {
                new AccountPremiumHelper().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user.getRememberToken(),
                        "google_play", null, preferenceHelper.getDeviceId(), purchase.getPurchaseToken(), expiredDate);
                EventBus.getDefault().post(new AdsHelper(AdsHelper.State.REMOVE_ADS));
            }
        }
        return premium;
    }
}
