/*
 * Names the text settings and the preference key each is saved under.
 */
package com.dalrinex.base.settings.enums

import com.dalrinex.base.settings.stores.SettingsStore

/**
 * Saved text settings, each with its preference key
 */
enum class StringSetting(val key: String) {
    SERVER("Server"),
    INSTANCE_ID("InstanceID"),
    PUSH_NOTIFICATION_ID("PushNotificationID"),
    USERNAME("Username"),
    PIN("PIN"),
    /**
     * Holds the JSON that AuthorizationStore writes for PIN login.
     */
    AUTHORIZED_USER("AuthorizedUser");

    /**
     * Read from SettingsStore on every access, so it is never cached.
     */
    val value: String
        get() = SettingsStore.getString(this)
}
