/*
 * Writes a fixed debug line under tag ApiCallsRef when fetching transactions fails.
 */
package com.veltaria.retrofit

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Any?>.logTransactionsError(e: Throwable) {
    Log.d("ApiCallsRef", "getLatestTransactions: Error retrieving transactions")
}
