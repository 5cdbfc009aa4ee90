/*
 * Emits the response body, which Retrofit gives as null for error statuses.
 */
package com.veltaria.retrofit

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun FlowCollector<Any?>.emitResultA(response: Response<*>) {
    emit(response.body())
}
