package com.dalrinex.base.profile.queue

import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.profile.ProfileGivingSummaryFragment

/**
 * Opens the giving summary (needs a signed-in user)
 */
class QueueItemProfileGivingSummary : BaseQueueItem() {
    /**
     * No isAuthenticated override, so the base default applies.
     */
    override fun getAction(baseActivity: BaseActivity): Any = ProfileGivingSummaryFragment()
}
