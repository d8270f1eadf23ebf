/*
 * Each call to getAction builds a new TaskNotesFragment, so no list state carries over between
 * openings.
 */
package com.dalrinex.base.tasksv2.queue

import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.tasksv2.TaskNotesFragment

/**
 * Opens the signed-in person's task notes
 */
class QueueItemTaskNotes : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any = TaskNotesFragment()
}
