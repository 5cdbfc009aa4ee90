package com.veltaria.retrofit

import retrofit2.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the value returned by source.body(), so it is untyped.
 */
internal suspend inline fun FlowCollector<Any?>.emitFirstSourceValue(source: Response<*>) = emit(source.body())
