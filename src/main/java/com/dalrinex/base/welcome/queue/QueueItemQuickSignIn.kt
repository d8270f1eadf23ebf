/*
 * Queue item whose action is a new email quick sign-in fragment, and which reports itself
 * authenticated.
 */
package com.dalrinex.base.welcome.queue

import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.welcome.WelcomeFragmentEmail

/** Opens quick sign-in by email */
class QueueItemQuickSignIn : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any = WelcomeFragmentEmail()

    override fun isAuthenticated(): Boolean = true
}
