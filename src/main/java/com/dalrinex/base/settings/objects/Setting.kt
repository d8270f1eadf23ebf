package com.dalrinex.base.settings.objects

import com.dalrinex.base.R
import com.dalrinex.base.core.application.BaseApplication
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore

/**
 * A row of the settings: 0 server connection, 1 SSL, 2 domain, 3 PIN login, 4 push notifications,
 * 5 fingerprint login, 7 account deletion
 */
class Setting(val type: Int) {

    /**
     * Only types 1 to 5 map to a saved on/off setting. Other rows have none, so boolean reads
     * false and toggleBoolean does nothing.
     */
    private val boolSetting: BoolSetting? = when (type) {
        1 -> BoolSetting.USE_SSL
        2 -> BoolSetting.USE_DOMAIN
        3 -> BoolSetting.USE_PIN
        4 -> BoolSetting.USE_PUSH_NOTIFICATION
        5 -> BoolSetting.USE_FINGERPRINT
        else -> null
    }

    /**
     * 0 server, 1 switch, 2 account deletion
     */
    val viewType: Int = when (type) {
        0 -> 0
        7 -> 2
        else -> 1
    }

    /**
     * type indexes the resource arrays directly, so each array needs an entry at every type used,
     * including 7.
     */
    val title: String
        get() = BaseApplication.appResources.getStringArray(R.array.setting_titles)[type]

    /**
     * The server row shows the saved server instead of a fixed text.
     */
    val description: String
        get() = if (type == 0) StringSetting.SERVER.value else BaseApplication.appResources.getStringArray(R.array.setting_descriptions)[type]

    val boolean: Boolean
        get() = boolSetting?.value ?: false

    /**
     * Turns the setting's value over and saves it
     */
    fun toggleBoolean() {
        boolSetting?.let { SettingsStore.setBoolean(it, !it.value) }
    }
}
