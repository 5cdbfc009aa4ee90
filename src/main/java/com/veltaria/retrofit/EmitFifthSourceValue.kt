package com.veltaria.retrofit

import kf.e0_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards source.a() to emit; any value type is accepted.
 */
internal suspend inline fun FlowCollector<Any?>.EmitFifthSourceValue(source: e0_2<*>) = emit(source.a())
