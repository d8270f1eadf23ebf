/*
 * Builds a bare ListView in code and, on each resume, asks TaskNotesCalls for the first page of 25
 * task notes. Each answer replaces taskNotes, and one plain-text row is made for each note in the
 * same order. A tapped row's position therefore indexes taskNotes directly.
 */
package com.dalrinex.base.tasksv2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dalrinex.base.R
import com.dalrinex.base.core.apiv2.util.ApiListener
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.profile.util.InvolvementUtil
import com.dalrinex.base.tasksv2.api.TaskNotesCalls
import com.dalrinex.base.tasksv2.objects.GetTasksNotes
import com.dalrinex.base.tasksv2.objects.MainTaskNote
import com.dalrinex.base.tasksv2.queue.QueueItemTaskDetails

/**
 * Lists the signed-in person's task notes, loaded each time the screen shows; a tap opens one
 */
class TaskNotesFragment : BaseFragment(), ApiListener {

    private var lvTaskNotes: ListView? = null
    /**
     * Starts empty and is replaced as a whole by each successful load.
     */
    private var taskNotes: List<MainTaskNote> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lvTaskNotes = ListView(requireContext())
        lvTaskNotes?.setOnItemClickListener { _, _, position, _ ->
            baseActivity?.processActionQueue(QueueItemTaskDetails(taskNotes[position].taskNoteId))
        }
        return lvTaskNotes!!
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenView("Task Notes")
        baseActivity?.setTitleAndHome(R.string.task_notes, true)

        // Every status, tasks and notes, the first page
        val request = GetTasksNotes()
        request.numOfTaskNotes = 25
        request.pageNum = 1
        request.notesOnly = false
        // Sent on every resume, so returning to the screen reloads the list.
        TaskNotesCalls(this).getTasksNotes(request)
    }

    override fun onAPISuccess(extraInfo: String) {
        // The answer is expected to be a JSON array of notes.
        taskNotes = GsonHelper.create().fromJson(extraInfo, Array<MainTaskNote>::class.java).toList()
        // A note whose isNote is true shows "name: notes". A false or missing isNote shows "name:
        // instructions", because the check compares against true.
        lvTaskNotes?.let { list ->
            list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1,
                taskNotes.map { "${it.aboutPerson.name}: ${if (it.isNote == true) it.notes else it.instructions}" })
        }
    }

    override fun onAPIFailed() {
        InvolvementUtil().getServerErrorMessage(view)
    }
}
