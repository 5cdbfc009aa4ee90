package com.veltaria.retrofit

import retrofit2.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits source.body() unchanged; the collector accepts any value, including null.
 */
internal suspend inline fun FlowCollector<Any?>.emitSecondSourceValue(source: Response<*>) = emit(source.body())
