/*
 * Lists active tasks in a RecyclerView with pull-to-refresh and an empty-state overlay, and leaves
 * loading the data to a host. The host registers through setListener, and this fragment forwards
 * row taps and refresh swipes to it. When the data changes, the host calls refreshAdapter to
 * redraw the list and to check again whether the empty overlay should show.
 */
package com.dalrinex.base.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalrinex.base.R
import com.dalrinex.base.core.decorations.DividerItemDecoration
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.views.CustomSwipeRefreshLayout
import com.dalrinex.base.tasks.adapters.ActiveAdapter
import com.dalrinex.base.tasks.interfaces.TaskListItemInterface

import java.lang.ref.WeakReference

class TasksActiveFragment : BaseFragment(),
        ActiveAdapter.ActiveAdapterListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Held weakly so the fragment does not keep the host alive; once the host is collected, get()
     * returns null and forwarded calls are dropped.
     */
    private var listener: WeakReference<TaskListItemInterface>? = null

    private var srlHolder: CustomSwipeRefreshLayout? = null
    private var flEmpty: FrameLayout? = null

    private var adapter: ActiveAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {


        val layout = inflater.inflate(R.layout.fragment_tasks_active, container, false)

        flEmpty = layout.findViewById<FrameLayout>(R.id.flEmpty)

        srlHolder = layout.findViewById<CustomSwipeRefreshLayout>(R.id.srlHolder)
        // This fragment is both the refresh listener and the adapter's listener, so swipes and row
        // taps both arrive here.
        srlHolder?.setOnRefreshListener(this)
        srlHolder?.setSize(SwipeRefreshLayout.LARGE)
        srlHolder?.setColorSchemeResources(R.color.white)
        srlHolder?.setProgressBackgroundColorSchemeResource(R.color.primary)

        adapter = ActiveAdapter(this)

        val rvList = layout.findViewById<RecyclerView>(R.id.rvTasksActive)
        rvList.addItemDecoration(DividerItemDecoration(activity,
                RecyclerView.VERTICAL))
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.itemAnimator = DefaultItemAnimator()
        rvList.adapter = adapter

        return layout

    }

    override fun onResume() {
        super.onResume()
        setEmptyVisibility()
    }

    override fun onRefresh() {
        // The spinner stops right away instead of waiting for new data; the update itself is left
        // to the host.
        srlHolder?.stopRefreshing()
        listener?.get()?.requestTaskUpdate()

    }

    override fun onTaskListItemClicked(id: Int) {
        listener?.get()?.onTaskItemClicked(id)
    }

    fun refreshAdapter() {
        setEmptyVisibility()
        adapter?.notifyDataSetChanged()
    }

    private fun setEmptyVisibility() {

        // Count is null only before onCreateView has built the adapter, and the overlay is then
        // hidden, as it is for any list that has items. With 0 items it shows; with 3 it is
        // hidden.
        val count = adapter?.itemCount
        if (count == null || count != 0)
            flEmpty?.visibility = View.GONE
        else
            flEmpty?.visibility = View.VISIBLE

    }

    fun setListener(listener: TaskListItemInterface): TasksActiveFragment {
        // Returns this so that creating the fragment and registering the host can be chained.
        this.listener = WeakReference<TaskListItemInterface>(listener)
        return this
    }


}
