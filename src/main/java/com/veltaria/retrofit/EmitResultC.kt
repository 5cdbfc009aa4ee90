/*
 * Passes the response body, null on an error status, to the collector.
 */
package com.veltaria.retrofit

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun FlowCollector<Any?>.emitResultC(response: Response<*>) {
    emit(response.body())
}
