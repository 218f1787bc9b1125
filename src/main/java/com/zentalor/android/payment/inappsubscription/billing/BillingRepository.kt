/*
 * Wraps a single Play Billing client for subscriptions. startDataSourceConnections builds the
 * client and connects it. A successful setup then queries subscription SKU details and current
 * purchases. SKU results are converted into AugmentedSkuDetails on an IO coroutine, then published
 * on the main thread to LiveData, AppState and EventBus. Client calls go through
 * BillingRetryPolicies.executeWithRetry, and disconnects go through retryConnection. Since the
 * client is lateinit, startDataSourceConnections must run before any other method that touches it.
 */
package com.zentalor.android.payment.inappsubscription.billing

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import com.zentalor.android.AppState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * The private constructor leaves getInstance as the only way to obtain an instance, so one client
 * and one set of listeners exists per process.
 */
class BillingRepository private constructor(private val application: Application) : BillingClientStateListener,
        PurchasesUpdatedListener, SkuDetailsResponseListener {
    /**
     * Assigned only in initBillingClient; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient

    /**
     * Used only to build the product list off the main thread; the Job is never cancelled here.
     */
    private val ioScope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * LiveData.setValue must run on the main thread, which is why publishing switches to this
     * scope.
     */
    val mainScope = CoroutineScope(Job() + Dispatchers.Main)
    private var billingConnection: BillingRepositoryFactory? = null

    /**
     * Both this and subscriptionProductList are replaced on every SKU details response. Observers
     * holding an older LiveData instance therefore do not see later results unless they re-read
     * AppState or the event.
     */
    lateinit var livedata: MutableLiveData<List<AugmentedSkuDetails>>
    lateinit var subscriptionProductList: ArrayList<AugmentedSkuDetails>

    companion object {
        private const val TAG = "BillingRepository"

        // For Singleton instantiation
        @Volatile
        private var instance: BillingRepository? = null

        /**
         * Returns the single [BillingRepository] instance, creating it on first use.
         */
        fun getInstance(application: Application) =
                instance ?: synchronized(this) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each creating an instance; @Volatile makes the write visible to them.
                    instance ?: BillingRepository(application).also { instance = it }
                }

    }

    /**
     *  Starts the connection to the Play Billing service if the client is not ready yet.
     */
    private fun connectToPlayBillingServiceInternal(): Boolean {
        Log.d(TAG, "connectToPlayBillingService")
        // Returns true when a connection attempt was started and false when the client was already
        // ready, so a retry loop can tell the two cases apart.
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     *  Builds the billing client and connects it to Play.
     */
    fun startDataSourceConnections() {
        Log.d(TAG, "startDataSourceConnections")
        // The client must be built and its connection started here before any query or
        // endDataSourceConnections call can use it.
        initBillingClient()
        billingConnection = BillingRepositoryFactory.create()
    }

    /**
     *  Closes the connection of playStoreBillingClient.
     */
    fun endDataSourceConnections() {
        // Throws if startDataSourceConnections was never called, because the client is still
        // uninitialized.
        playStoreBillingClient.endConnection()
        Log.d(TAG, "endDataSourceConnections")
    }

    override fun onBillingServiceDisconnected() {
        // Reconnection scheduling is delegated entirely; each retry re-checks isReady before
        // starting another connection.
        BillingRetryPolicies.retryConnection { connectToPlayBillingServiceInternal() }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only OK triggers the follow-up queries; every other code leaves the repository with no
        // product data.
        when (billingResult!!.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d(TAG, "onBillingSetupFinished successfully")
                // The billing client is ready. You can query purchases here.
                BillingRetryPolicies.resetConnectionRetryCounter()  //重置断开计数
                // "subs" is the same string as BillingClient.SkuType.SUBS.
                querySkuDetailsAsync(
                    "subs", BillingSkus.subsSkus
                )
                queryPurchases()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                Log.d(TAG, "onBillingSetupFinished but billing is not available on this device")
            else -> {

            }
        }
    }

    /**
     * The purchase list is not read in any branch, including OK, so completed purchases are only
     * reflected through later queries.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        when (billingResult!!.responseCode) {

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->
                Log.d(TAG, "already owned items")

            BillingClient.BillingResponseCode.OK -> {
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR ->
                Log.e(
                    TAG,
                    "Your app's configuration is incorrect. Review in the Google PlayConsole. Possible causes of this error include: APK is not signed with release key; SKU productId mismatch."
                )

            else -> Log.i(
                TAG,
                "BillingClient.BillingResponse error code: ${billingResult.responseCode}"
            )
        }
    }

    override fun onSkuDetailsResponse(
        responseCode: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {
        // Fresh instances are created even when the query fails, but they are not published in
        // that case.
        livedata = MutableLiveData()
        subscriptionProductList = ArrayList<AugmentedSkuDetails>()

        if (responseCode!!.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "SkuDetails query failed with response: ${responseCode.responseCode}")
        } else {
            Log.d(TAG, "SkuDetails query responded with success. List: $skuDetailsList")

            // A null or empty result publishes nothing and posts no event, so AppState keeps
            // whatever it held before.
            if (skuDetailsList.orEmpty().isNotEmpty()) {
                ioScope.launch {
                    skuDetailsList?.forEach {
                        // Each result is marked purchasable and keeps its originalJson, which
                        // launchBillingFlow later needs to rebuild the SkuDetails.
                        subscriptionProductList.add(
                            AugmentedSkuDetails(
                                true,
                                it.sku,
                                it.type,
                                it.price,
                                it.title,
                                it.description,
                                it.originalJson
                            )
                        )
                        Log.e("BillingRepository" + "for", "$subscriptionProductList::${subscriptionProductList.size}")
                    }
                    // This launch runs after the forEach in the same coroutine, so the list is
                    // complete before it is published.
                    mainScope.launch {
                        if (this@BillingRepository::subscriptionProductList.isInitialized && (subscriptionProductList != null || subscriptionProductList.size > 0)) {
                            livedata.value = subscriptionProductList
                            // Replaces the shared LiveData reference rather than updating the
                            // previous one.
                            AppState.subscriptionProductsLiveData = livedata

                            Log.e(
                                "BillingRepository" + "list::", "${livedata.value}\n${AppState.subscriptionProductsLiveData.value}"
                            )
                            // Subscribers receive the same LiveData instance that was just stored
                            // in AppState.
                            EventBus.getDefault().post(SkuDetailsListEvent(livedata)); // event post
                        }
                    }
                }

            }


        }
    }

    private fun querySkuDetailsAsync(skuType: String, skuList: List<String>) {
        // The builder is kept unbuilt, so every retry attempt calls build() on the same
        // parameters.
        val params = SkuDetailsParams
            .newBuilder()
            .setSkusList(skuList)
            .setType(skuType)
        Log.d(TAG, "querySkuDetailsAsync for $skuList")
        BillingRetryPolicies.executeWithRetry(
            playStoreBillingClient, this
        ) {
            Log.d(TAG, "querySkuDetailsAsync for $skuType")
            playStoreBillingClient.querySkuDetailsAsync(params.build(), this)
        }
    }

    private fun initBillingClient() {
        playStoreBillingClient = BillingClient.newBuilder(application.applicationContext)
            .enablePendingPurchases().setListener(this)
            .build()

        connectToPlayBillingServiceInternal()
    }

    /**
     * Queries the user's subscription purchases from Play.
     */
    internal fun queryPurchases() {
        // Purchases are gathered into a HashSet that is local to each run, so duplicates collapse;
        // the results are only logged.
        val queryToExecute = {
            Log.d(TAG, "queryPurchasesAsync called")
            val purchasesList = HashSet<Purchase>()
            if (isSubscriptionSupported()) {
                // This is the synchronous, cached purchases query, so it runs inside the retry
                // lambda rather than through a callback.
                val subscriptionResult = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
                if (subscriptionResult != null) {
                    subscriptionResult.purchasesList?.let {
                        purchasesList.addAll(it)
                    }
                }
                Log.d(TAG, "queryPurchasesAsync SUBS results: ${subscriptionResult?.purchasesList}")
            }
        }
        BillingRetryPolicies.executeWithRetry(playStoreBillingClient, this) {
            queryToExecute()
        }
    }

    /**
     *  Checks if subscriptions are supported for the current client.
     */
    private fun isSubscriptionSupported(): Boolean {
        // Only an OK response counts as supported; any other code is logged and treated as
        // unsupported.
        val billingResult =
                playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val responseCode = billingResult.responseCode
        var succeeded = false
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else -> Log.w(TAG, "isSubscriptionSupported() got an error response: $responseCode")
        }
        return succeeded
    }

    /**
     * Rebuilds SkuDetails from the stored JSON. Its constructor throws JSONException if that
     * string is not valid JSON.
     */
    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) =
            launchBillingFlowForSkuDetails(activity, SkuDetails(augmentedSkuDetails.originalJson))

    /**
     * Launching the billing flow.
     */
    fun launchBillingFlowForSkuDetails(activity: Activity, skuDetails: SkuDetails) {
        val oldSku = getSkuType(skuDetails.sku)
        val purchaseParams = BillingFlowParams
            .newBuilder()
            .setSkuDetails(skuDetails)
                .build()

        BillingRetryPolicies.executeWithRetry(
            playStoreBillingClient, this
        ) {
            // Runs through the retry policy like the queries, so a disconnected client is handled
            // the same way before the flow opens.
            playStoreBillingClient.launchBillingFlow(activity, purchaseParams)
        }
    }

    /**
     * Returns null for a SKU outside subsSkus. Otherwise it returns primarySkuType for primarySku
     * and secondarySkuType for any other subscription SKU.
     */
    private fun getSkuType(oldSku: String): String? {
        var oldSkuType: String? = null
        if (BillingSkus.subsSkus.contains(oldSku)) {
            oldSkuType = if (oldSku == BillingSkus.primarySku)
                BillingSkus.primarySkuType.toString()
            else
                BillingSkus.secondarySkuType.toString()
        }
        return oldSkuType
    }
}
