package com.veltaria.retrofit

import retrofit2.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards source.body() to emit; any value type is accepted.
 */
internal suspend inline fun FlowCollector<Any?>.emitFifthSourceValue(source: Response<*>) = emit(source.body())
