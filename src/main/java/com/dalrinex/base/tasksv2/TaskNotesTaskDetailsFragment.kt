/*
 * Wires the Add task button when the view is made, then asks TaskNotesCalls for the note named by
 * TaskID on every resume. Each answer is parsed, kept in taskNote and written into the layout's
 * fields. The button reads taskNote when tapped, so it does nothing until a note has loaded; after
 * that it queues QueueItemAddTask with the note's aboutPerson id.
 */
package com.dalrinex.base.tasksv2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.apiv2.util.ApiListener
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.profile.util.InvolvementUtil
import com.dalrinex.base.tasksv2.api.TaskNotesCalls
import com.dalrinex.base.tasksv2.objects.MainTaskNote
import com.dalrinex.base.tasksv2.queue.QueueItemAddTask

/**
 * Loads the task note named by "TaskID" and shows its fields and status icon; Add task opens a
 * new task about the same person
 */
class TaskNotesTaskDetailsFragment : BaseFragment(), ApiListener {

    /**
     * Stays null until the first answer arrives.
     */
    private var taskNote: MainTaskNote? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_task_note_details, container, false)
        layout.findViewById<View>(R.id.bAddTask).setOnClickListener {
            taskNote?.let { baseActivity?.processActionQueue(QueueItemAddTask(it.aboutPerson.id)) }
        }
        return layout
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenView("Task Note Details")
        baseActivity?.setTitleAndHome(R.string.task_note, true)
        // Missing arguments send id 0.
        TaskNotesCalls(this).getTaskNote(arguments?.getInt("TaskID") ?: 0)
    }

    override fun onAPISuccess(extraInfo: String) {
        val note = GsonHelper.create().fromJson(extraInfo, MainTaskNote::class.java)
        taskNote = note
        // An answer that arrives after the view is gone still updates taskNote but draws nothing.
        val layout = view ?: return
        layout.findViewById<ImageView>(R.id.ivStatus).setImageResource(note.getStatusIconByStatusId(note.statusId)!!)
        // Each value goes through orEmpty because a null format argument would print the word
        // null; a note with no instructions shows the string with an empty value.
        layout.findViewById<TextView>(R.id.tvInstructions).text = getString(R.string.task_note_instructions, note.instructions.orEmpty())
        layout.findViewById<TextView>(R.id.tvNotes).text = getString(R.string.task_note_notes, note.notes.orEmpty())
        layout.findViewById<TextView>(R.id.tvDueDate).text = getString(R.string.task_note_due, note.dueDateFormattedString.orEmpty())
        layout.findViewById<TextView>(R.id.tvCreator).text = getString(R.string.task_note_creator, note.creatorName.orEmpty())
        layout.findViewById<TextView>(R.id.tvAbout).text = getString(R.string.task_note_about, note.aboutPerson.name.orEmpty())
        layout.findViewById<TextView>(R.id.tvOwner).text = getString(R.string.task_note_owner, note.owner.name.orEmpty())
        layout.findViewById<TextView>(R.id.tvAssignee).text = getString(R.string.task_note_assignee, note.assignee.name.orEmpty())
        // Keyword names are joined with a comma and a space, so keywords A and B give "A, B"; no
        // keywords give an empty value.
        layout.findViewById<TextView>(R.id.tvKeywords).text =
            getString(R.string.task_note_keywords, note.keywords.orEmpty().joinToString { it.name.orEmpty() })
    }

    override fun onAPIFailed() {
        InvolvementUtil().getServerErrorMessage(view)
    }
}
