/*
 * Forwards the response body downstream, or null if the request failed.
 */
package com.veltaria.retrofit

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun FlowCollector<Any?>.emitResultE(response: Response<*>) {
    emit(response.body())
}
