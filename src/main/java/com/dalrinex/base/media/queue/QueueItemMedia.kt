package com.dalrinex.base.media.queue

import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.media.MediaFragment

/**
 * Opens the media list (needs sign-in: the playlists are the user's)
 */
class QueueItemMedia : BaseQueueItem() {
    /**
     * No isAuthenticated override, unlike the login items; the base default applies.
     */
    override fun getAction(baseActivity: BaseActivity): Any = MediaFragment()
}
