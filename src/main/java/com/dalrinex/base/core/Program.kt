package com.dalrinex.base.core

import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.media.stores.MediaStore
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore

/**
 * App wide resets, used when the server changes
 */
object Program {
    /**
     * Empties every store of data loaded from the server
     */
    @JvmStatic
    fun clearAllCaches() {
        MediaStore.playlists = ArrayList()
    }

    /**
     * Forgets the signed-in user and the instance id given by the server
     */
    @JvmStatic
    fun clearUserInfo() {
        AuthorizationStore.clear()
        SettingsStore.setString(StringSetting.INSTANCE_ID, "")
    }
}
