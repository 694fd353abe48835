@file:JvmName("ProductDetailsUtils")

package mobi.belmevex.easykorean.exts

import com.android.billingclient.api.ProductDetails

/** The price as the store formats it: the one-time offer's, or a subscription's first pricing phase. */
val ProductDetails.price: String
    get() = oneTimePurchaseOfferDetails?.formattedPrice
        ?: subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
        ?: ""

/** The same price in micros (1,000,000 = one unit of the currency). */
val ProductDetails.priceAmountInMicros: Long
    get() = oneTimePurchaseOfferDetails?.priceAmountMicros
        ?: subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros
        ?: 0L
