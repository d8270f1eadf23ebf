/*
 * Turns a Firebase RemoteMessage into a title, message and link, and can post them as a
 * notification that opens MainActivity. The constructor reads the fields from the data payload and
 * falls back to the notification payload. createNotification then registers a channel, builds a
 * pending intent that carries the link, and posts the notification.
 */
package com.dalrinex.base.messaging.objects

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.dalrinex.base.MainActivity
import com.dalrinex.base.R

class FCMMessage(rm:RemoteMessage) {
	companion object {
        const val INTENT_EXTRA_NAME = "NotificationType"
        const val INTENT_EXTRA_ID = "NotificationID"
        const val ACTION_REFRESH = 1
        const val ACTION_REFRESH_AND_NOTIFY = 2
        const val TYPE_TASK=1
        const val CHANNEL_NAME="TouchPoint"
		const val INTENT_DEEP_LINK = "link"
	}

	//region Variables
    var title:String = ""
    var message:String = ""
	var link:String = ""
	//endregion

    //region Construction/Destruction
    init {
        val notification = rm.notification
        val bundle:Map<String,String> = rm.data

        title = getBundleString(bundle,"title")

        message = getBundleString(bundle,"message")

		link = getBundleString(bundle, "link")
        // Fall back to the notification payload when no data title was sent
        if (title.isEmpty() && notification!==null) {
            title = notification.title ?: ""
            // The fallback replaces message as well, so a data message sent without a data title
            // is not used.
            message = notification.body ?: ""
        }
    }
    //endregion

	//region Methods
	fun generateLink() {
	}

    fun createNotification(context:Context) {

        // Nothing is posted unless both the title and the message are non-empty.
        if (title.isNotEmpty() && message.isNotEmpty()) {

            val defaultSoundUri:Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            val notificationIntent = Intent(context,MainActivity::class.java)
            // With SINGLE_TOP, a MainActivity already at the top of its task gets the intent
            // through onNewIntent, and no new instance is started.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            notificationIntent.putExtra(INTENT_DEEP_LINK,link)

            // The request code is always 1, so UPDATE_CURRENT writes the new link into any earlier
            // pending intent with that code; ONE_SHOT lets the intent fire only once, and
            // IMMUTABLE stops other apps from changing it.
            val intent = PendingIntent.getActivity(context, ACTION_REFRESH, notificationIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val bigTextStyle = NotificationCompat.BigTextStyle().bigText(message)

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Creating a channel whose ID already exists does not change its importance, so
                // this call can run for every message. On Android 8 and later, this channel's low
                // importance, not the builder's priority, sets how prominent the notification is.
                val channel = NotificationChannel(CHANNEL_NAME,"TouchPoint Mobile",NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel)
            }

                val builder = NotificationCompat.Builder(context, CHANNEL_NAME)
                        .setSmallIcon(R.drawable.app_icon_notification)
                        .setColor(0)
                        .setSound(defaultSoundUri)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(intent)
                        .setAutoCancel(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setStyle(bigTextStyle)

                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // The notification ID is always 1, so each new notification replaces the previous
                // one instead of being added beside it.
                notificationManager.notify(ACTION_REFRESH, builder.build())
        }
    }
	//endregion

    //region Helpers
	private fun getBundleInt(bundle:Map<String,String>,name:String):Int {
        var d = bundle[name]
		if (d !== null) return d.toInt()
		return 0
	}

	private fun getBundleString(bundle:Map<String,String>,name:String):String {
		// A missing key yields an empty string, so the fields are never null and the emptiness
		// checks above decide the outcome.
		val d: String? = bundle[name]
		if (d !== null) return d
		return ""
	}
    //endregion
}
