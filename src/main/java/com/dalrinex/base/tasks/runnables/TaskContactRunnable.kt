/*
 * The constructor queues a single TASK_CONTACT action carrying the task id and uses the id as this
 * runnable's index. When that action completes, its message data is copied onto the action's
 * object, and the action is kept in contentAction.
 */
package com.dalrinex.base.tasks.runnables

import com.dalrinex.base.core.Request
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage

/**
 * Fetches the address of a task's contact page; contentAction.object holds it on success
 */
class TaskContactRunnable(taskID: Int) : LoaderRunnable() {

    var contentAction: LoaderAction? = null

    init {
        setActionGroup(Request.TASK_CONTACT.group)
        setIndex(taskID)
        val loaderAction = LoaderAction(Request.TASK_CONTACT)
        loaderAction.addFormValue("data", MobileMessage.create(taskID))
        addAction(loaderAction)
    }

    override fun onBeginProcess(): Boolean = true

    override fun onActionComplete(loaderAction: LoaderAction): Boolean {
        // With no message data, this returns false and leaves contentAction unset.
        loaderAction.`object` = loaderAction.messageData ?: return false
        contentAction = loaderAction
        return true
    }

    override fun onEndProcess() {}
}
