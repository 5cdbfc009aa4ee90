/*
 * Emits the body of the response, or null when the status failed.
 */
package com.veltaria.retrofit

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun FlowCollector<Any?>.emitResultB(response: Response<*>) {
    emit(response.body())
}
