package com.dalrinex.base.settings.enums

import com.dalrinex.base.settings.stores.SettingsStore

/**
 * Saved on/off settings, each with its preference key and the value used until one is saved
 */
enum class BoolSetting(val key: String, val default: Boolean) {
    USE_DOMAIN("UseDomain", true),
    USE_SSL("UseSSL", true),
    FIRST_LOGIN("FirstLogin", true),
    LOCATION_CHECK("LocationCheck", false),
    USE_PIN("UsePIN", false),
    USE_FINGERPRINT("UseFingerprint", false),
    USE_PUSH_NOTIFICATION("UsePushNotification", false),
    QUICK_SIGN_IN_REQUESTED("QuickSignInRequested", false);

    /**
     * Read from SettingsStore on every access, so it gives default until a value is saved or
     * loaded.
     */
    val value: Boolean
        get() = SettingsStore.getBoolean(this)
}
