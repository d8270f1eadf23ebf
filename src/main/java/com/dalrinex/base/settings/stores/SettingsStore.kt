/*
 * Keeps an in-memory copy of saved preferences in three maps, split by value type, after load
 * copies them from the SharedPreferences it is handed. Reads come only from the maps. Each setter
 * writes its map and, once load has supplied the preferences, also saves the same key with apply.
 * Before load runs, a set value lives only in the map.
 */
package com.dalrinex.base.settings.stores

import android.content.SharedPreferences
import com.dalrinex.base.R
import com.dalrinex.base.core.Common
import com.dalrinex.base.core.application.BaseApplication
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting

/**
 * The saved settings, held in maps by preference key and persisted to the "Preference" file
 */
object SettingsStore {
    @JvmField val stringMap: MutableMap<String, Any?> = HashMap()
    @JvmField val booleanMap: MutableMap<String, Any?> = HashMap()
    @JvmField val integerMap: MutableMap<String, Any?> = HashMap()

    private var preferences: SharedPreferences? = null

    val isRebranded: Boolean
        get() = Common.rebranded

    val isServerExtraSettings: Boolean
        get() = BaseApplication.appResources.getBoolean(R.bool.server_extra_settings)

    /**
     * Replaces the maps' contents with what the preferences hold
     */
    fun load(preferences: SharedPreferences) {
        this.preferences = preferences
        stringMap.clear()
        booleanMap.clear()
        integerMap.clear()
        // Strings, booleans and ints each go to their own map; any other stored type, such as a
        // long or a string set, is left out of all three.
        for ((key, value) in preferences.all) {
            when (value) {
                is String -> stringMap[key] = value
                is Boolean -> booleanMap[key] = value
                is Int -> integerMap[key] = value
            }
        }
    }

    operator fun get(setting: StringSetting): String = getString(setting)

    /**
     * A missing key and a non-string value both read as an empty string.
     */
    fun getString(setting: StringSetting): String = stringMap[setting.key] as? String ?: ""

    fun setString(setting: StringSetting, value: String) {
        stringMap[setting.key] = value
        preferences?.edit()?.putString(setting.key, value)?.apply()
    }

    fun getBoolean(setting: BoolSetting): Boolean = booleanMap[setting.key] as? Boolean ?: setting.default

    fun setBoolean(setting: BoolSetting, value: Boolean) {
        booleanMap[setting.key] = value
        preferences?.edit()?.putBoolean(setting.key, value)?.apply()
    }

    operator fun set(setting: BoolSetting, value: Boolean) = setBoolean(setting, value)
}
