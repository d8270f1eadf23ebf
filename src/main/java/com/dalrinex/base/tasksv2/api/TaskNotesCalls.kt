/*
 * Each method posts to its own task-notes endpoint through ApiHelper with a
 * HeaderInterceptorNoPeopleID, passing along the listener given at construction.
 */
package com.dalrinex.base.tasksv2.api

import com.dalrinex.base.core.apiv2.util.ApiHelper
import com.dalrinex.base.core.apiv2.util.ApiListener
import com.dalrinex.base.core.apiv2.util.HeaderInterceptorNoPeopleID
import com.dalrinex.base.tasksv2.objects.GetTasksNotes
import com.dalrinex.base.tasksv2.objects.MainTaskNote

/**
 * The task notes' calls to the server; answers are the notes' JSON
 */
class TaskNotesCalls(private val listener: ApiListener) {

    fun getTasksNotes(request: GetTasksNotes) {
        ApiHelper.post("/api/v2/task-notes/list", request, HeaderInterceptorNoPeopleID(), listener)
    }

    fun getTaskNote(taskNoteId: Int) {
        // The body is a one-entry map keyed taskNoteId rather than a request object.
        ApiHelper.post("/api/v2/task-notes/details", mapOf("taskNoteId" to taskNoteId), HeaderInterceptorNoPeopleID(), listener)
    }

    fun addTaskNote(taskNote: MainTaskNote) {
        ApiHelper.post("/api/v2/task-notes/add", taskNote, HeaderInterceptorNoPeopleID(), listener)
    }
}
