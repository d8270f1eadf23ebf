/*
 * Points the action queue at the server's create-account path.
 */
package com.dalrinex.base.profile.queue

import com.dalrinex.base.core.Request
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem

/**
 * The server's create account page
 */
class QueueItemProfileCreate : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any = Request.getPath(Request.PROFILE_CREATE)

    /**
     * Returns true, like the login queue items.
     */
    override fun isAuthenticated(): Boolean = true
}
