package com.dalrinex.base.messaging.services

import com.dalrinex.base.messages.runnables.CloudMessagesEnableRunnable
import com.dalrinex.base.messaging.objects.FCMMessage
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives push messages (shown as notifications) and new push tokens (saved, and registered at
 * the server when push notifications are on)
 */
class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(rm: RemoteMessage) {
        FCMMessage(rm).createNotification(this)
    }

    override fun onNewToken(token: String) {
        // The token is saved even while push notifications are off.
        SettingsStore.setString(StringSetting.PUSH_NOTIFICATION_ID, token)
        // Mode 2 registers the key; no listener is passed, so the result is not reported.
        if (BoolSetting.USE_PUSH_NOTIFICATION.value) CloudMessagesEnableRunnable(2, token).execute(null)
    }
}
