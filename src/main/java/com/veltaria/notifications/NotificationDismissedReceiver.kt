/*
 * Handles the broadcast sent when one of MyFireBaseMessagingService's notifications is cleared. It
 * reports that broadcast through apiCalls as a "closed" event, along with the extras
 * createPendingIntent put on the intent.
 */
package com.veltaria.notifications

import analytics.GtmUtils
import android.content.Context
import android.content.Intent
import base.BaseBroadcastReceiver
import com.veltaria.retrofit.ApiCallsRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationDismissedReceiver : BaseBroadcastReceiver() {

    lateinit var apiCalls : ApiCallsRef
    lateinit var analytics: GtmUtils

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val extras = intent.extras
        // Intents that carry no extras are not logged.
        if (extras != null) {
            intent.apply {
                putExtra("type","closed")
            }
            // goAsync keeps the broadcast, and so the process, alive until the logging is done.
            val pendingResult = goAsync()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    apiCalls.logNotificationEvent(intent,context)
                } finally {
                    pendingResult.finish()
                }
            }
        }
    }
}
