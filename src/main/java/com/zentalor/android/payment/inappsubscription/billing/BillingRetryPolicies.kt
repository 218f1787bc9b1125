/*
 * Each call launches its own coroutine on the main thread in a fresh scope, so calls are not
 * cancelled together. retryConnection and resetConnectionRetryCounter share retryCounter, and a
 * reset restores the shortest delay.
 */
package com.zentalor.android.payment.inappsubscription.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.concurrent.atomic.AtomicInteger

/**
 * Reconnects to Play Billing with a growing delay, at most maxRetry times until the counter is
 * reset, and runs a billing task once the client is connected.
 */
object BillingRetryPolicies {
    private const val maxRetry = 5
    private const val baseDelayMillis = 500L
    private const val taskDelayMillis = 2000L
    private val retryCounter = AtomicInteger(1)

    fun resetConnectionRetryCounter() {
        retryCounter.set(1)
    }

    fun retryConnection(block: () -> Boolean) {
        CoroutineScope(Job() + Dispatchers.Main).launch {
            // Counter values 1 to 4 pass the check and wait 500 shl counter ms, that is 1000,
            // 2000, 4000 and 8000; from 5 on, block is skipped until a reset.
            val counter = retryCounter.getAndIncrement()
            if (counter < maxRetry) {
                delay(baseDelayMillis shl counter)
                block()
            }
        }
    }

    fun executeWithRetry(billingClient: BillingClient, listener: BillingClientStateListener, task: () -> Unit) {
        CoroutineScope(Job() + Dispatchers.Main).launch {
            // When the client is not ready, the task runs after a fixed 2000 ms wait, whether or
            // not the listener has reported a connection by then.
            if (!billingClient.isReady) {
                billingClient.startConnection(listener)
                delay(taskDelayMillis)
            }
            task()
        }
    }
}
