/*
 * Checks which screen the launcher chain ends on. With no stored session token it stops at
 * StartUp, and with a token saved first it reaches MainActivity with three tabs. setUp runs
 * AppHost.start before each test, so the backend and providers are in place before every launch.
 */
package com.veltaria

import app.common.DataStoreRepository.PreferenceKeys
import com.google.android.material.tabs.TabLayout
import com.topup.ui.R
import com.veltaria.ui.MainActivity
import com.veltaria.ui.StartUp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app started from its launcher, as a phone starts it. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() = AppHost.start()

    @Test
    fun withoutASessionTheStartUpScreenShows() {
        val screen = AppScreens.launch()
        assertTrue(screen is StartUp)
    }

    @Test
    fun withASessionTheMainTabsShow() {
        // Saved before the launch, so the start screens find a session when they decide where to
        // go.
        runBlocking { AppHost.settings.saveSessionToken("a-session") }
        val screen = AppScreens.launch()
        assertTrue(screen is MainActivity)
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        // Contacts, recharge and more.
        assertEquals(3, tabs.tabCount)
    }
}
