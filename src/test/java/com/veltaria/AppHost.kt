package com.veltaria

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.AppComponent
import app.common.DataStoreRepository
import com.veltaria.ui.StartUp
import dagger.hilt.android.EntryPointAccessors
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.flow.first

/**
 * The host the app runs in under Robolectric: the backend stand-in on 127.0.0.1, with the app's
 * topup.api.url setting pointed at it, and the start-up work a phone does that Robolectric leaves
 * out (the manifest's content providers are created, in their initOrder).
 */
object AppHost {
    val backend: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("topup.api.url", it.baseUrl()) }
    }

    fun start() {
        // Tests with their own @Config run in another Robolectric sandbox, with its own AppHost and
        // stand-in; the setting is JVM-wide, so each test points the app at its own sandbox's one.
        System.setProperty("topup.api.url", backend.baseUrl())
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val providers = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (provider in providers.sortedByDescending { it.initOrder }) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(provider.name) as Class<ContentProvider>, provider.authority)
        }
    }

    val component: AppComponent
        get() = EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext(), AppComponent::class.java)

    val settings: DataStoreRepository
        get() = component.getSettingsRepository()

    /** A view model as the app's screens get it: from a Hilt activity's factory, so the component builds it. */
    fun <T : ViewModel> viewModel(type: Class<T>): T =
        ViewModelProvider(Robolectric.buildActivity(StartUp::class.java).setup().get())[type]

    /** Runs the main looper until check() holds (work also runs on other threads meanwhile). */
    fun waitFor(check: () -> Boolean) {
        for (i in 0 until 500) {
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /** Signs the demo account in (demo@example.com) and stores its session, as sign-in does. */
    fun signInDemo(): String = kotlinx.coroutines.runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val token = component.getApiCallsRef().login("demo@example.com", "secret123", "", com.veltaria.model.SocialAccountInfo(), context, false)!!
            .first()!!.sessionToken!!
        settings.saveSessionToken(token)
        token
    }

    fun <T> valueOf(live: LiveData<T>, check: (T?) -> Boolean = { it != null }): T? {
        live.observeForever { }
        waitFor { check(live.value) }
        return live.value
    }
}
