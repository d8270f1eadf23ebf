/*
 * Requests the task lists once and stores the parsed answer through TaskStore.setLists.
 */
package com.dalrinex.base.tasks.runnables

import com.dalrinex.base.core.Request
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.tasks.objects.Task
import com.dalrinex.base.tasks.stores.TaskStore

/**
 * Loads the signed-in person's four task lists into TaskStore
 */
class TaskListRunnable : LoaderRunnable() {

    init {
        setActionGroup(Request.TASK_LISTS.group)
        val loaderAction = LoaderAction(Request.TASK_LISTS)
        loaderAction.addFormValue("data", MobileMessage.create())
        addAction(loaderAction)
    }

    override fun onBeginProcess(): Boolean = true

    override fun onActionComplete(loaderAction: LoaderAction): Boolean {
        // Without message data, this returns false and TaskStore keeps what it had.
        val data = loaderAction.messageData ?: return false
        // The outer array's order becomes the list index. Arrays sized 2, 0 and 1 give counts 2, 0
        // and 1 for types 0 to 2, and 0 for type 3.
        TaskStore.setLists(GsonHelper.create().fromJson(data, Array<Array<Task>>::class.java))
        return true
    }

    override fun onEndProcess() {}
}
