package com.veltaria

import com.veltaria.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun startsMain() {
        ShadowLog.stream = System.out
        AppHost.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val next = shadowOf(controller.get()).nextStartedActivity
        println("NEXT: " + next)
    }
}
