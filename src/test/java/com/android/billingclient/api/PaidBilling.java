package com.android.billingclient.api;

/** Test code only: lets a test make the billing stand-in take payments, and forget them again. */
public final class PaidBilling {
    private PaidBilling() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
        if (!paid)
            BillingClient.OWNED.clear();
    }
}
