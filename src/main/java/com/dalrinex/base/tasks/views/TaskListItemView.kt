/*
 * Fills a DoubleListItem from a Task: the description as the title, and the status with an
 * optional due date below it.
 */
package com.dalrinex.base.tasks.views

import android.content.Context
import android.view.ViewGroup
import com.dalrinex.base.core.helpers.DateTimeHelper
import com.dalrinex.base.core.views.DoubleListItem
import com.dalrinex.base.tasks.objects.Task

/**
 * A task's row: its description, then its status and due date
 */
class TaskListItemView(context: Context, parent: ViewGroup) : DoubleListItem(context, parent) {

    fun populate(task: Task) {
        setTitle(task.description)
        // A status of "Open" with no due date shows just "Open"; with one, " - Due " and the short
        // date follow.
        val due = if (task.due != null) " - Due " + DateTimeHelper.getShortDate(task.due) else ""
        setDescription(task.statusText + due)
    }
}
