package com.veltaria

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.robolectric.Robolectric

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
        backend
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val providers = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (provider in providers.sortedByDescending { it.initOrder }) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(provider.name) as Class<ContentProvider>, provider.authority)
        }
    }
}
