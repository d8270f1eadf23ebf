/*
 * Queues the username and password screen as a new LoginFragment.
 */
package com.dalrinex.base.login.queue

import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.login.LoginFragment

/**
 * Opens the username and password screen
 */
class QueueItemLogin : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any = LoginFragment()

    /**
     * Returns true, like QueueItemForgotPassword and QueueItemLoginPin.
     */
    override fun isAuthenticated(): Boolean = true
}
