/*
 * Turns incoming push messages into notifications or cancellations, and reports notification
 * events and token changes to the backend through apiCalls. onMessageReceived reads the data
 * payload, puts the known keys into fields and the rest into a map, then either logs a display
 * event and calls showNotification or cancels by tag. showNotification builds a tag from uuid,
 * scheduleId and messageId and posts under that tag and the shared notificationId. Its content
 * intent opens MainActivity and its delete intent goes to NotificationDismissedReceiver, and both
 * intents carry the same identifying extras.
 */
package com.veltaria.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.common.DataStoreRepository.PreferenceKeys
import com.google.firebase.messaging.RemoteMessage
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.ui.MainActivity
import com.topup.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyFireBaseMessagingService : BaseFirebaseMessagingService() {

    /**
     * One fixed notification id is shared by every notification, so each one is told apart only by
     * its tag (its PendingIntents get a request code of their own, see createPendingIntent).
     */
    private var notificationId = 2342
    /**
     * When dismiss is true, this makes a broadcast to NotificationDismissedReceiver, and otherwise
     * a launch of MainActivity. Both intents get the uuid, scheduleId, messageId and data extras
     * from addExtras.
     */
    private fun createPendingIntent(
        context: Context,
        uuid: String,
        scheduleId: String,
        messageId: String,
        url: String,
        data: String,
        dismiss: Boolean
    ): PendingIntent {
        val intent = if (dismiss) {
            Intent(context, NotificationDismissedReceiver::class.java)
        } else {
            Intent(context, MainActivity::class.java).apply {
                // With SINGLE_TOP and CLEAR_TOP, an already running MainActivity is brought to the
                // top and handed this intent instead of a new instance being stacked.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (url != "") putExtra("url", url)
            }
        }
        val intentWithExtras: Intent = addExtras(
            intent, uuid, scheduleId, messageId, data
        )
        intentWithExtras.setPackage(context.applicationContext.packageName)
        // FLAG_IMMUTABLE stops other apps from changing the wrapped intent, and
        // FLAG_UPDATE_CURRENT replaces a matching PendingIntent's extras with these.
        val pendingIntentFlags =
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        // Android hands back an existing PendingIntent for an equal intent and request code, so
        // each notification's intents get a request code from its tag: a later notification
        // then carries its own extras, and one posted again under its tag updates them.
        val requestCode = buildNotificationTag(uuid, scheduleId, messageId).hashCode()
        return if (dismiss) {
            PendingIntent.getBroadcast(
                this,
                requestCode,
                intentWithExtras,
                pendingIntentFlags
            )
        } else {
            PendingIntent.getActivity(
                this,
                requestCode,
                intentWithExtras,
                pendingIntentFlags
            )
        }
    }

    /**
     * Example: uuid "" and scheduleId "42" give "s42"; uuid "", scheduleId "" and messageId "7"
     * give "m7"; a non-empty uuid is used as is. The prefixes stop a scheduleId and a messageId
     * with the same value from yielding the same tag.
     */
    private fun buildNotificationTag(
        uuid: String,
        scheduleId: String,
        messageId: String
    ): String {
        var tag = uuid // take uuid as first priority as tag
        if (tag == "") tag = if (scheduleId != "") { // if uuid is empty but scheduleId not, take scheduleId.
            "s$scheduleId"
        } else { // if uuid and scheduleId are empty, take messageId
            "m$messageId"
        }
        return tag
    }

    private fun addExtras(
        intent: Intent,
        uuid: String,
        scheduleId: String,
        messageId: String,
        data: String
    ): Intent {
        intent.putExtra("uuid", uuid)
        intent.putExtra("scheduleId", scheduleId)
        intent.putExtra("messageId", messageId)
        intent.putExtra("data", data)
        return intent
    }

    /**
     * The tag and notification id must match the pair passed to notify, or nothing is cancelled.
     */
    fun cancelNotification(tag: String?) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(tag, notificationId)
    }

    fun showNotification(
        message: String?,
        title: String?,
        uuid: String,
        scheduleId: String,
        messageId: String,
        url: String,
        data: String
    ) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val tag: String =
            buildNotificationTag(uuid, scheduleId, messageId)
        val channelId: String = getString(R.string.default_notification_channel_id)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Channels exist only from Android O. Creating a channel whose id already exists adds no
        // second channel, so this can run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appName: String = getString(R.string.app_name)
            val notificationGroupId: String =
                "$appName ${getString(R.string.notifications)}"
            val channel =
                NotificationChannel(channelId, notificationGroupId, importance).apply {
                    description = getString(R.string.app_name)
                }
            notificationManager.createNotificationChannel(channel)
        }
        // Auto cancel removes the notification when it is tapped, and the delete intent fires
        // instead when the user clears it.
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(message)
            .setColor(ContextCompat.getColor(this, R.color.notification_color))
            .setSound(defaultSoundUri)
            .setDeleteIntent(
                createPendingIntent(
                    this,
                    uuid,
                    scheduleId,
                    messageId,
                    url,
                    data,
                    true
                )
            )
            .setContentIntent(
                createPendingIntent(
                    this,
                    uuid,
                    scheduleId,
                    messageId,
                    url,
                    data,
                    false
                )
            )
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.logo_white)

        val notification = builder.build()
        notificationManager.notify(tag, notificationId, notification)
    }

    /**
     * This must be assigned before the first message or token arrives, because reading it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var apiCalls : ApiCallsRef

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A message whose data map is empty is ignored here, even if it has a notification part.
        val dataIsMissing = remoteMessage.data.isEmpty()
        if (dataIsMissing) return

        val data: MutableMap<String, String> = HashMap()
        var title: String = getString(R.string.app_name)
        var message = ""
        var uuid = ""
        var scheduleId = ""
        var messageId = ""
        var url = ""

        var status = "display"

        // Known keys fill the fields. url is kept both as a field and in data, and every unknown
        // key goes only into data. Example: {title=Hi, body=Top up, promo=5} gives title "Hi",
        // message "Top up" and data {promo=5}.
        for (key in remoteMessage.data.keys) {
            val value = remoteMessage.data[key]
            when (key) {
                "status" -> {
                    status = value.toString()
                }
                "uuid" -> uuid = value.toString()
                "schedule_id" -> scheduleId = value.toString()
                "message_id" -> messageId = value.toString()
                "title" -> title = value.toString()
                "body" -> message = value.toString()
                "url" -> {
                    url = value.toString()
                    data[key] = value.toString()
                }
                else -> { // any other data key
                    data[key] = value.toString()
                }
            }
        }
        // This intent is never started. It only carries the extras and a type of "display" for
        // logNotificationEvent, with data flattened by Map.toString into a form such as {promo=5}.
        var intent = Intent()
        intent = addExtras(
            intent,
            uuid,
            scheduleId,
            messageId,
            data.toString()
        )
        intent.apply { putExtra("type","display") }

        // A display status with an empty body shows nothing, and any status other than display or
        // cancel is ignored. The log call runs on an IO coroutine while the notification is posted
        // right away on the current thread.
        if(status == "display" &&message != ""){
            CoroutineScope(Dispatchers.IO).launch {
                apiCalls.logNotificationEvent(intent,this@MyFireBaseMessagingService)
            }

            showNotification(
                message,
                title,
                uuid,
                scheduleId,
                messageId,
                url,
                data.toString()
            )
        }
        else if (status == "cancel") {
            val tag =
                buildNotificationTag(uuid, scheduleId, messageId)
            if (tag != "") cancelNotification(tag)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("TOKEN", "New token generated! $token")
        CoroutineScope(Dispatchers.IO).launch {
            // Kept as the current token, which later requests send instead of the one stored at
            // sign-in.
            apiCalls.configStore.setValue(PreferenceKeys.notificationToken, token)
            // When refreshNotificationToken returns null, nothing is collected; otherwise each
            // result goes to TokenResultHandler.
            apiCalls.refreshNotificationToken(applicationContext,token)?.collect(TokenResultHandler)
        }
    }
}
