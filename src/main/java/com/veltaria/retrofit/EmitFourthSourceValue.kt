package com.veltaria.retrofit

import retrofit2.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits source.body() unchanged; the emitted value is typed as Any?.
 */
internal suspend inline fun FlowCollector<Any?>.emitFourthSourceValue(source: Response<*>) = emit(source.body())
