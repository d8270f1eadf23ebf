/*
 * Shows the details of one task as a column of labelled TaskEntryView rows, and handles taps on
 * the rows that carry links. A host passes the task in through setTask, which redraws at once only
 * while the fragment is visible; otherwise onResume draws it later from the stored field. Taps
 * reach onEntryClick, which either hands the link to the host activity or starts a
 * TaskContactRunnable. That runnable reports back through onLoaderSuccess or onLoaderFailed, and
 * both of them close the wait dialog that was opened before the fetch.
 */
package com.dalrinex.base.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalrinex.base.R
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.ChromeTabHelper
import com.dalrinex.base.core.helpers.DateTimeHelper
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.objects.Link
import com.dalrinex.base.tasks.objects.Task
import com.dalrinex.base.tasks.runnables.TaskContactRunnable
import com.dalrinex.base.tasks.views.TaskEntryView

class TaskDetailsInfoFragment : BaseFragment(), LoaderListener, TaskEntryView.TaskEntryListener {

    /**
     * Starts as an empty Task so that updateDisplay can run safely even if setTask was never
     * called.
     */
    private var task: Task = Task()

    private var tevCreatedOn: TaskEntryView? = null
    private var tevCreatedBy: TaskEntryView? = null
    private var tevDelegatedTo: TaskEntryView? = null
    private var tevDue: TaskEntryView? = null
    private var tevStatus: TaskEntryView? = null
    private var tevCompleteWithContact: TaskEntryView? = null
    private var tevDeclineReason: TaskEntryView? = null
    private var tevNotes: TaskEntryView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.fragment_task_info, container, false)

        // These row fields stay null until the view is inflated, so every later access uses safe
        // calls and drawing before then does nothing.
        tevCreatedOn = layout.findViewById<TaskEntryView>(R.id.tevCreatedOn)
        tevCreatedBy = layout.findViewById<TaskEntryView>(R.id.tevCreatedBy)
        tevDelegatedTo = layout.findViewById<TaskEntryView>(R.id.tevDelegatedTo)
        tevDue = layout.findViewById<TaskEntryView>(R.id.tevDue)
        tevStatus = layout.findViewById<TaskEntryView>(R.id.tevStatus)
        tevCompleteWithContact = layout.findViewById<TaskEntryView>(R.id.tevCompleteWithContact)
        tevDeclineReason = layout.findViewById<TaskEntryView>(R.id.tevDeclineReason)
        tevNotes = layout.findViewById<TaskEntryView>(R.id.tevNotes)

        return layout

    }

    override fun onResume() {
        super.onResume()

        updateDisplay()
    }

    override fun onEntryClick(link: Link) {

        // Contact links need their URL fetched before they can be opened
        if(link.type == 5) {

            waitShow("Fetching Contact link...")

            // The fetch uses the stored task's id, not data from the tapped link, and this
            // fragment is the LoaderListener that receives the result.
            val runnable = TaskContactRunnable(task.id)
            runnable.execute(this)



        } else {
            // Every other link type goes to the host activity; if baseActivity is null the tap is
            // ignored.
            baseActivity?.activateLink(link, false)
        }

    }

    fun setTask(task: Task): TaskDetailsInfoFragment {
        this.task = task
        // While hidden, only the field changes and the next onResume draws it.
        if(isVisible)
            updateDisplay()
        return this
    }

    private fun updateDisplay() {

        tevCreatedOn?.populate("Created Date", DateTimeHelper.getShortDateTime(task.created))

        // The owner and delegate rows use the four-argument populate and get this fragment as
        // listener, so taps on them come back to onEntryClick.
        tevCreatedBy?.populate(1, task.ownerID.toString(), "Owner", task.owner)
        tevCreatedBy?.setListener(this)

        // An empty delegate name counts the same as null: the row shows the placeholder and gets
        // no listener.
        if (task.delegated != null && task.delegated.length > 0) {
            tevDelegatedTo?.populate(1, task.delegatedID.toString(), "Delegate To", task.delegated)
            tevDelegatedTo?.setListener(this)
        } else
            tevDelegatedTo?.populate("Delegated To", "- - -")

        tevDue?.populate("Due Date", if(task.due != null) DateTimeHelper.getShortDate(task.due) else "- - -")


        // Only status 40 makes the status row tappable; every other status is shown as plain text.
        if(task.statusID == 40) {
            tevStatus?.populate(5, null, "Status", task.statusText)
            tevStatus?.setListener(this)
        } else {
            tevStatus?.populate("Status", task.statusText)
        }

        tevCompleteWithContact?.populate("Complete With Contact", if(task.completeWithContact) "Yes" else "No")

        tevNotes?.populate("Notes", task.notes)

        // The decline reason is only shown for declined tasks
        if(task.statusID == 70) {
            // Visibility is set in both branches because the same view is reused when setTask
            // draws a different task.
            tevDeclineReason?.visibility = View.VISIBLE
            tevDeclineReason?.populate("Declined Reason", task.declineReason)
        } else
            tevDeclineReason?.visibility = View.GONE


    }

    override fun onLoaderSuccess(request: LoaderRunnable) {
        // The wait dialog is closed first, so it is dismissed whichever runnable finished.
        waitHide()

        if(request is TaskContactRunnable) {
            val action = request.contentAction
            if(action != null) {

                // Only a String payload is opened, in a Chrome custom tab; a null action or any
                // other payload type ends with nothing shown.
                val content = action.`object`
                if (content is String)
                    ChromeTabHelper.showInChromeTab(activity, content)

            }
        }
    }

    /**
     * A failed fetch only closes the wait dialog and gives the user no message.
     */
    override fun onLoaderFailed(request: LoaderRunnable) {
        waitHide()

    }

}
