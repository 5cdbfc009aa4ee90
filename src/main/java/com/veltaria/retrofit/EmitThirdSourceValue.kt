package com.veltaria.retrofit

import kf.e0_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes source.a() straight to emit, with no cast or check.
 */
internal suspend inline fun FlowCollector<Any?>.EmitThirdSourceValue(source: e0_2<*>) = emit(source.a())
