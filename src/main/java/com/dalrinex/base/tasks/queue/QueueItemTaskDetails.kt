/*
 * Queues the opening of the task details screen for one task, and supplies that task's ID in a
 * bundle under the key "TaskID".
 */
package com.dalrinex.base.tasks.queue

import android.os.Bundle
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.tasks.TaskDetailsFragment

class QueueItemTaskDetails(private val taskID: Int) : BaseQueueItem() {
    override fun isAuthenticated(): Boolean = true

    override fun getBundle(): Bundle {
        return Bundle().apply {
            putInt("TaskID", taskID)
        }
    }

    override fun getAction(activity: BaseActivity): Any {
        // The activity argument is unused, and the fragment gets no arguments here; the task ID
        // travels only in getBundle.
        return TaskDetailsFragment()
    }
}
