/*
 * Sends the response body to the collector, null for unsuccessful responses.
 */
package com.veltaria.retrofit

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun FlowCollector<Any?>.emitResultG(response: Response<*>) {
    emit(response.body())
}
