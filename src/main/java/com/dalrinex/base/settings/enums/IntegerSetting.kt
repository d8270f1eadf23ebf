package com.dalrinex.base.settings.enums

import com.dalrinex.base.settings.stores.SettingsStore

/**
 * Saved number settings, each with its preference key
 */
enum class IntegerSetting(val key: String) {
    LOCATION("Location");

    /**
     * Reads 0 when the key is absent or holds a non-Int.
     */
    val value: Int
        get() = SettingsStore.integerMap[key] as? Int ?: 0
}
