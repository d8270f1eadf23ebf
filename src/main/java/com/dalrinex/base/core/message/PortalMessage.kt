/*
 * Reads header fields from the settings store as each instance is built and serializes the
 * envelope to JSON with a Gson from GsonHelper. The companion overloads build a fresh envelope per
 * call, while json() serializes an existing one, so data must be set first.
 */
package com.dalrinex.base.core.message

import com.dalrinex.base.core.annotations.External
import com.dalrinex.base.core.helpers.DateTimeHelper
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.settings.enums.IntegerSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import java.util.Date

class PortalMessage() {

    @External
    var id: Int = 0
    @External
    var device: Int = 2
    @External
    var version: Int = 10
    @External
    var instance: String = SettingsStore.stringMap[StringSetting.INSTANCE_ID.key] as? String ?: ""
    @External
    var key: String = SettingsStore.stringMap[StringSetting.PUSH_NOTIFICATION_ID.key] as? String ?: ""
    @External
    var host: String = SettingsStore.stringMap[StringSetting.SERVER.key] as? String ?: ""
    @External
    var location: Int = SettingsStore.integerMap[IntegerSetting.LOCATION.key] as? Int ?: 0
    /**
     * Set once at construction, so a reused instance keeps its first date.
     */
    @External
    var date: String = DateTimeHelper.getDatabaseDate(java.util.Date())
    @JvmField
    @External
    var build: String = "2022.2.4"
    @External
    var data: String  = ""

    companion object {
        @JvmStatic
        fun toJSON(): String {
            val gson = GsonHelper.create()
            return gson.toJson(PortalMessage())
        }

        @JvmStatic
        fun toJSON(data: Any): String {
            val gson = GsonHelper.create()
            val msg = PortalMessage()
            // The payload is serialized separately, so it ends up as an escaped JSON string inside
            // the envelope, not as a nested object.
            msg.data = gson.toJson(data)
            return gson.toJson(msg)
        }

        @JvmStatic
        fun toJSON(data: Int): String {
            val gson = GsonHelper.create()
            val msg = PortalMessage()
            // For example, 42 becomes the text "42" with no second JSON encoding.
            msg.data = data.toString()
            return gson.toJson(msg)
        }
    }

    fun json(): String {
        val gson = GsonHelper.create()
        return gson.toJson(this)
    }
}
