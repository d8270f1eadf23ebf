package com.dalrinex.base.core

import com.dalrinex.base.dgroups.stores.DGStore
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.people.stores.PeopleStore
import com.dalrinex.base.profile.stores.ProfileStore
import com.dalrinex.base.media.stores.MediaStore
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import com.dalrinex.base.tasks.stores.TaskStore

/**
 * App wide resets, used when the server changes
 */
object Program {
    /**
     * Empties every store of data loaded from the server
     */
    @JvmStatic
    fun clearAllCaches() {
        TaskStore.clear()
        PeopleStore.clear()
        ProfileStore.clear()
        DGStore.clear()
        // A new empty list replaces the playlists, so a list already held elsewhere keeps its
        // entries.
        MediaStore.playlists = ArrayList()
    }

    /**
     * Forgets the signed-in user and the instance id given by the server
     */
    @JvmStatic
    fun clearUserInfo() {
        AuthorizationStore.clear()
        // An empty instance id makes MainActivity request a new one on its next fresh start once a
        // server is saved.
        SettingsStore.setString(StringSetting.INSTANCE_ID, "")
    }
}
