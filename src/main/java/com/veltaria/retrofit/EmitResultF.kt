/*
 * Emits the body of the Retrofit response; error statuses give null.
 */
package com.veltaria.retrofit

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun FlowCollector<Any?>.emitResultF(response: Response<*>) {
    emit(response.body())
}
