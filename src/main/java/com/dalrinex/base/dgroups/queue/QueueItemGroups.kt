package com.dalrinex.base.dgroups.queue

import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.dgroups.GroupsFragment

/**
 * Opens the groups screen (needs a signed-in user)
 */
class QueueItemGroups : BaseQueueItem() {
    /**
     * Authentication stays false, so a signed-in user is needed.
     */
    override fun getAction(baseActivity: BaseActivity): Any = GroupsFragment()
}
