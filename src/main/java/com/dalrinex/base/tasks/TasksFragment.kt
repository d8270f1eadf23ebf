/*
 * Shows the pending tasks in a RecyclerView and hosts three child fragments for the active,
 * delegated and completed lists. requestTaskUpdate shows a wait message and runs TaskListRunnable
 * with this fragment as its listener. On success all four lists are redrawn; on failure a warning
 * appears. Taps from PendingAdapterListener and TaskListItemInterface both lead to
 * onTaskItemClicked, which queues the task's details.
 */
package com.dalrinex.base.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrinex.base.R
import com.dalrinex.base.core.decorations.DividerItemDecoration
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.core.helpers.SnackBarHelper
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.tasks.adapters.PendingAdapter
import com.dalrinex.base.tasks.interfaces.TaskListItemInterface
import com.dalrinex.base.tasks.queue.QueueItemTaskDetails
import com.dalrinex.base.tasks.runnables.TaskListRunnable

/**
 * The Tasks screen: the pending list and the active, delegated and completed lists, loaded from
 * the server when it opens and on each refresh request
 */
class TasksFragment : BaseFragment(), TaskListItemInterface, PendingAdapter.PendingAdapterListener, LoaderListener {

    private val pendingAdapter = PendingAdapter(this)
    /**
     * The three child fragments are made once per TasksFragment, and each is given this fragment
     * through setListener.
     */
    private val activeFragment = TasksActiveFragment().setListener(this)
    private val delegatedFragment = TasksDelegatedFragment().setListener(this)
    private val completedFragment = TasksCompletedFragment().setListener(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tasks, container, false)
        val rvPending = view.findViewById<RecyclerView>(R.id.rvTasksPending)
        rvPending.addItemDecoration(DividerItemDecoration(activity, RecyclerView.VERTICAL))
        rvPending.layoutManager = LinearLayoutManager(activity)
        rvPending.adapter = pendingAdapter
        childFragmentManager.beginTransaction()
            .replace(R.id.flTasksActive, activeFragment)
            .replace(R.id.flTasksDelegated, delegatedFragment)
            .replace(R.id.flTasksCompleted, completedFragment)
            .commit()
        // Runs on every view creation, so the lists reload each time the view is rebuilt,
        // including a return from the back stack.
        requestTaskUpdate()
        return view
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenView("Tasks")
        baseActivity?.setTitleAndHome(R.string.tasks, true)
    }

    override fun onTaskItemClicked(id: Int) {
        baseActivity?.processActionQueue(QueueItemTaskDetails(id))
    }

    /**
     * A pending row's tap takes the same path as a tap in the child lists.
     */
    override fun onTaskListItemClicked(taskId: Int) {
        onTaskItemClicked(taskId)
    }

    override fun requestTaskUpdate() {
        waitShow("Loading tasks...")
        TaskListRunnable().execute(this)
    }

    /**
     * Only the adapters are told to redraw here; the task data itself is stored in TaskStore by
     * TaskListRunnable.
     */
    override fun onLoaderSuccess(request: LoaderRunnable) {
        waitHide()
        pendingAdapter.notifyDataSetChanged()
        activeFragment.refreshAdapter()
        delegatedFragment.refreshAdapter()
        completedFragment.refreshAdapter()
    }

    override fun onLoaderFailed(request: LoaderRunnable) {
        waitHide()
        SnackBarHelper.showWarning(view, getString(R.string.tasks_load_failed))
    }
}
