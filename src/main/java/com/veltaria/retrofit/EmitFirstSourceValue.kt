package com.veltaria.retrofit

import kf.e0_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the value returned by source.a(), so it is untyped.
 */
internal suspend inline fun FlowCollector<Any?>.EmitFirstSourceValue(source: e0_2<*>) = emit(source.a())
