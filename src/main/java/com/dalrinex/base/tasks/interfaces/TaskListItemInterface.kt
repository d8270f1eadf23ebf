package com.dalrinex.base.tasks.interfaces

/**
 * The screen that owns the task lists: opens a task and reloads the lists
 */
interface TaskListItemInterface {
    /**
     * id is the task's id, not its position in a list.
     */
    fun onTaskItemClicked(id: Int)

    fun requestTaskUpdate()
}
