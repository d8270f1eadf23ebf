/*
 * Shows one task by hosting TaskDetailsInfoFragment inside a FrameLayout built in code.
 */
package com.dalrinex.base.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalrinex.base.R
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.tasks.stores.TaskStore

/**
 * A task's details: the task named by "TaskID" in TaskDetailsInfoFragment
 */
class TaskDetailsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FrameLayout(requireContext())
        // The id lets the child fragment transaction below find this frame as its container.
        view.id = R.id.flTaskInfo
        val task = TaskStore.getTask(arguments?.getInt("TaskID") ?: 0)
        // After recreation, the child fragment manager restores the earlier child, so adding one
        // again would stack a duplicate. With no matching task, for example a missing TaskID read
        // as 0, the frame stays empty.
        if (savedInstanceState == null && task != null) {
            childFragmentManager.beginTransaction().replace(R.id.flTaskInfo, TaskDetailsInfoFragment().setTask(task)).commit()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenView("Task Details")
        baseActivity?.setTitleAndHome(R.string.task_details, true)
    }
}
