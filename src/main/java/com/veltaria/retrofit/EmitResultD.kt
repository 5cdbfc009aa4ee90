/*
 * Emits only the response body; for a failed status that is null.
 */
package com.veltaria.retrofit

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun FlowCollector<Any?>.emitResultD(response: Response<*>) {
    emit(response.body())
}
