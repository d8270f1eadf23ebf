package com.dalrinex.base.tasks.queue

import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.tasks.TasksFragment

/**
 * Opens the Tasks screen (needs a signed-in user)
 */
class QueueItemTasks : BaseQueueItem() {
    /**
     * A new fragment each time, so the lists load afresh whenever the screen opens.
     */
    override fun getAction(baseActivity: BaseActivity): Any = TasksFragment()
}
