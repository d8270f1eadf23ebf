/*
 * Reads PersonID when the view is made. On each resume it runs PersonRefreshRunnable, so the name
 * can be read from PeopleStore once that succeeds. Save gathers the person's id and stored name,
 * the typed instructions and the parsed due date into a MainTaskNote and posts it through
 * TaskNotesCalls. The server's answer is parsed back as a MainTaskNote; the form is popped and the
 * new note's details are queued by its taskNoteId. A failure of either call shows the server error
 * message.
 */
package com.dalrinex.base.tasksv2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.apiv2.util.ApiListener
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.core.helpers.DateTimeHelper
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.people.runnables.PersonRefreshRunnable
import com.dalrinex.base.people.stores.PeopleStore
import com.dalrinex.base.profile.util.InvolvementUtil
import com.dalrinex.base.tasksv2.api.TaskNotesCalls
import com.dalrinex.base.tasksv2.objects.MainTaskNote
import com.dalrinex.base.tasksv2.queue.QueueItemTaskDetails
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A new task about the person named by "PersonID": the person is fetched and named, Save posts the
 * instructions and due date (M/d/yyyy), then the new task note is shown
 */
class TaskNotesAddTaskFragment : BaseFragment(), LoaderListener, ApiListener {

    private var personID = 0
    private var tvPersonName: TextView? = null
    private var etInstructions: EditText? = null
    private var etDueDate: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments or a missing key give 0, and Save then sends 0 as the person's id.
        personID = arguments?.getInt("PersonID") ?: 0
        val layout = inflater.inflate(R.layout.fragment_task_note_add, container, false)
        tvPersonName = layout.findViewById(R.id.tvPersonName)
        etInstructions = layout.findViewById(R.id.etInstructions)
        etDueDate = layout.findViewById(R.id.etDueDate)
        layout.findViewById<View>(R.id.bSave).setOnClickListener { save() }
        return layout
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenView("Add Task")
        baseActivity?.setTitleAndHome(R.string.add_task, true)
        PersonRefreshRunnable(personID).execute(this)
    }

    override fun onLoaderSuccess(request: LoaderRunnable) {
        // A person not in PeopleStore gives null, which a TextView shows as empty.
        tvPersonName?.text = PeopleStore.getPerson(personID)?.name
    }

    override fun onLoaderFailed(request: LoaderRunnable) {
        InvolvementUtil().getServerErrorMessage(view)
    }

    private fun save() {
        keyboardHide(view)
        val taskNote = MainTaskNote()
        taskNote.aboutPerson.id = personID
        // The name is read again at save time, so it is null if the refresh never stored the
        // person.
        taskNote.aboutPerson.name = PeopleStore.getPerson(personID)?.name
        taskNote.instructions = etInstructions?.text.toString()
        // A date that does not read as M/d/yyyy leaves the task without a due date
        taskNote.dueDate = runCatching {
            // Locale.US fixes how the digits are read whatever the device locale. SimpleDateFormat
            // is lenient by default, so a month of 13 rolls into the next year instead of failing.
            DateTimeHelper.getDatabaseDate(SimpleDateFormat("M/d/yyyy", Locale.US).parse(etDueDate?.text.toString())!!)
        }.getOrNull()
        TaskNotesCalls(this).addTaskNote(taskNote)
    }

    override fun onAPISuccess(extraInfo: String) {
        val taskNote = GsonHelper.create().fromJson(extraInfo, MainTaskNote::class.java)
        parentFragmentManager.popBackStack()
        baseActivity?.processActionQueue(QueueItemTaskDetails(taskNote.taskNoteId))
    }

    override fun onAPIFailed() {
        InvolvementUtil().getServerErrorMessage(view)
    }
}
