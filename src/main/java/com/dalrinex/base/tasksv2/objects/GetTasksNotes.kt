/*
 * Plain Gson-exposed holder; statusArr starts as an empty list, every other field null until set.
 */
package com.dalrinex.base.tasksv2.objects

import com.google.gson.annotations.Expose

class GetTasksNotes {
    @Expose var numOfTaskNotes: Int? = null
    @Expose var pageNum: Int? = null
    @Expose var statusArr: MutableList<Int> = ArrayList()
    @Expose var orgId: Int? = null
    @Expose var notesOnly: Boolean? = null
}
