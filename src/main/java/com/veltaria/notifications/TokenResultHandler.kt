package com.veltaria.notifications

import android.util.Log
import com.veltaria.model.ResultNotificationToken
import kotlinx.coroutines.flow.FlowCollector

object TokenResultHandler : FlowCollector<ResultNotificationToken?> {


    override suspend fun emit(value: ResultNotificationToken?) {
        // A null result (no body) is logged as "null".
        Log.d("TOKEN", "onNewToken: Result from API: ${value?.status}")
    }
}
