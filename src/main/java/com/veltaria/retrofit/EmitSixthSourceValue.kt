package com.veltaria.retrofit

import retrofit2.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits source.body() as is, without casting or null checks.
 */
internal suspend inline fun FlowCollector<Any?>.emitSixthSourceValue(source: Response<*>) = emit(source.body())
