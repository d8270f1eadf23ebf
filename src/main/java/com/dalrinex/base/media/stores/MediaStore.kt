package com.dalrinex.base.media.stores

import com.dalrinex.base.media.objects.MediaPlaylist

/**
 * The playlists last loaded from the server; the player reads its track from them by index
 */
object MediaStore {
    /**
     * Empty until the first load; the player indexes it by playlist position.
     */
    var playlists: List<MediaPlaylist> = ArrayList()
}
