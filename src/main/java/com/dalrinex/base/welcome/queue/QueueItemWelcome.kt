package com.dalrinex.base.welcome.queue

import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.welcome.WelcomeFragmentPhone

/** Opens the sign-in screen (quick sign-in by phone) */
class QueueItemWelcome : BaseQueueItem() {
    /**
     * The welcome entry opens the phone form; email has its own queue item.
     */
    override fun getAction(baseActivity: BaseActivity): Any = WelcomeFragmentPhone()

    override fun isAuthenticated(): Boolean = true
}
