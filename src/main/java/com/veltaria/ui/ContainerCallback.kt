/*
 * Receives the Tag Manager container-loading result as a singleton callback and hands the
 * resulting ContainerHolder directly to ContainerManager, with no checks in between.
 */
package com.veltaria.ui

import analytics.ContainerManager
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.tagmanager.ContainerHolder

/**
 * As an object, this one shared instance serves every load that registers it as its result
 * callback.
 */
object ContainerCallback : ResultCallback<ContainerHolder> {
    override fun onResult(containerHolder: ContainerHolder) {
        ContainerCallback.onContainerAvailable(containerHolder)
    }

    private fun onContainerAvailable(containerHolder: ContainerHolder) {
//        save the containerHolder in Class
        ContainerManager.setContainer(containerHolder)
    }
}
