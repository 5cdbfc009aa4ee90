package com.veltaria.retrofit

import kf.e0_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits source.a() unchanged; the collector accepts any value, including null.
 */
internal suspend inline fun FlowCollector<Any?>.EmitSecondSourceValue(source: e0_2<*>) = emit(source.a())
