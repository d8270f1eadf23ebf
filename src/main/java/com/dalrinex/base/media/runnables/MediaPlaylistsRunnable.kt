/*
 * Fetches the user's playlists as a JSON array and replaces MediaStore's list with it.
 */
package com.dalrinex.base.media.runnables

import com.dalrinex.base.core.Request
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.media.objects.MediaPlaylist
import com.dalrinex.base.media.stores.MediaStore

/**
 * Loads the signed-in user's playlists into MediaStore
 */
class MediaPlaylistsRunnable : LoaderRunnable() {

    /**
     * The single request is built in the constructor, so onBeginProcess has nothing to add.
     */
    init {
        setActionGroup(Request.MEDIA_PLAYLISTS.group)
        val loaderAction = LoaderAction(Request.MEDIA_PLAYLISTS)
        loaderAction.addFormValue("data", MobileMessage.create())
        addAction(loaderAction)
    }

    override fun onBeginProcess(): Boolean = true

    override fun onActionComplete(loaderAction: LoaderAction): Boolean {
        val data = loaderAction.messageData ?: return false
        // Replaces the whole list. An empty array leaves no playlists and no rows.
        MediaStore.playlists = GsonHelper.create().fromJson(data, Array<MediaPlaylist>::class.java).toList()
        return true
    }

    override fun onEndProcess() {}
}
