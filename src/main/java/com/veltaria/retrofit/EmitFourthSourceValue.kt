package com.veltaria.retrofit

import kf.e0_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits source.a() unchanged; the emitted value is typed as Any?.
 */
internal suspend inline fun FlowCollector<Any?>.EmitFourthSourceValue(source: e0_2<*>) = emit(source.a())
