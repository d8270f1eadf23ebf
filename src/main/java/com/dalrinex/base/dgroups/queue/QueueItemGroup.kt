package com.dalrinex.base.dgroups.queue

import android.os.Bundle
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.dgroups.GroupFragment

/**
 * Opens a group's screen: its members and meetings
 */
class QueueItemGroup(private val groupID: Int) : BaseQueueItem() {
    /**
     * Authentication is left false, so opening a group needs a signed-in user.
     */
    override fun getAction(baseActivity: BaseActivity): Any = GroupFragment()

    /**
     * GroupFragment reads this "GroupID" key, so both must match.
     */
    override fun getBundle(): Bundle = Bundle().apply { putInt("GroupID", groupID) }
}
