package com.veltaria.retrofit

import retrofit2.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes source.body() straight to emit, with no cast or check.
 */
internal suspend inline fun FlowCollector<Any?>.emitThirdSourceValue(source: Response<*>) = emit(source.body())
