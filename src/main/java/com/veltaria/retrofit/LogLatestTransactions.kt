package com.veltaria.retrofit

import android.util.Log
import com.veltaria.model.FastRechargeClass

// The token itself is kept out of the log
private suspend inline fun Array<FastRechargeClass>.logLatestTransactions(token: String) {
    // The template calls Array.toString, which prints only type and hash.
    Log.d("ApiCallsRef", "getLatestTransactions: transactions are $this")
}
