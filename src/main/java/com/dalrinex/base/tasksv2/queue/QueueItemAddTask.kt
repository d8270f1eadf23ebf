/*
 * Queue entry that opens a new TaskNotesAddTaskFragment with the person ID in an arguments bundle,
 * and carries a settable authentication flag.
 */
package com.dalrinex.base.tasksv2.queue

import android.os.Bundle
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.tasksv2.TaskNotesAddTaskFragment

class QueueItemAddTask(private val personID: Int) : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any {
        return TaskNotesAddTaskFragment()
    }

    override fun getBundle(): Bundle? {
        val b = Bundle()
        // The key string "PersonID" is the only link between this value and whatever reads the
        // bundle.
        b.putInt("PersonID", personID)
        return b
    }

    /**
     * Starts true, so the item counts as authenticated until setAuthenticated(false) is called.
     */
    private var isAuthenticated = true

    override fun isAuthenticated(): Boolean {
        return isAuthenticated
    }

    override fun setAuthenticated(authenticated : Boolean) {
        this.isAuthenticated = authenticated
    }
}
