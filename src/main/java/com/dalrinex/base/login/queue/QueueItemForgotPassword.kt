/*
 * Points the action queue at the server's forgot-password path instead of a fragment.
 */
package com.dalrinex.base.login.queue

import com.dalrinex.base.core.Request
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem

/**
 * The server's forgot password page
 */
class QueueItemForgotPassword : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any = Request.getPath(Request.FORGOT_PASSWORD)

    /**
     * Returns true, like the other login and server queue items shown.
     */
    override fun isAuthenticated(): Boolean = true
}
