/*
 * Holds a subscription product's display fields plus its raw JSON, which BillingRepository turns
 * back into SkuDetails.
 */
package com.zentalor.android.payment.inappsubscription.billing

data class AugmentedSkuDetails(
        val canPurchase: Boolean,
        val sku: String,
        val type: String?,
        val price: String?,
        val title: String?,
        val description: String?,
        val originalJson: String
)
