package com.veltaria.retrofit

import kf.e0_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits source.a() as is, without casting or null checks.
 */
internal suspend inline fun FlowCollector<Any?>.EmitSixthSourceValue(source: e0_2<*>) = emit(source.a())
