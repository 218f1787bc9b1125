/*
 * Product ids for Play Billing queries: subsSkus holds primarySku and one further id, and both
 * type constants are SkuType.SUBS.
 */
package com.zentalor.android.payment.inappsubscription.billing

import com.android.billingclient.api.BillingClient

/**
 * The subscription SKUs the app offers.
 */
object BillingSkus {
    const val primarySku = "1234"
    val subsSkus = listOf(primarySku, "1234_monthly")
    const val primarySkuType = BillingClient.SkuType.SUBS
    const val secondarySkuType = BillingClient.SkuType.SUBS
}
