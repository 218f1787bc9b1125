package com.zentalor.android.payment.inappsubscription.billing

import androidx.lifecycle.LiveData

/**
 * EventBus event posted when the subscription products are loaded.
 */
class SkuDetailsListEvent(val skuDetailsList: LiveData<List<AugmentedSkuDetails>>)
