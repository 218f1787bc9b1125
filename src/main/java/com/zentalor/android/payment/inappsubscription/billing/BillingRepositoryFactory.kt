/*
 * Produces stateless BillingRepositoryFactory instances; BillingRepository stores one when it
 * starts its connections.
 */
package com.zentalor.android.payment.inappsubscription.billing

class BillingRepositoryFactory {
    companion object {
        /**
         * Creates a new [BillingRepositoryFactory].
         */
        fun create(): BillingRepositoryFactory = BillingRepositoryFactory()
    }
}
