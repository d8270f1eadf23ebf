/*
 * The app's root screen: a list of titles, each tied to a factory that builds the queue item for
 * one screen. onViewCreated turns the row titles into an adapter in the same order as rows. A tap
 * on a row builds a fresh queue item and hands it to the host BaseActivity's processActionQueue.
 */
package com.dalrinex.base.home

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.ListFragment
import com.dalrinex.base.R
import com.dalrinex.base.checkin.queue.QueueItemSelfCheckIn
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.dgroups.queue.QueueItemGroups
import com.dalrinex.base.welcome.queue.QueueItemWelcome
import com.dalrinex.base.profile.queue.QueueItemProfileGivingSummary
import com.dalrinex.base.media.queue.QueueItemMedia
import com.dalrinex.base.settings.queue.QueueItemSettings
import com.dalrinex.base.tasks.queue.QueueItemTasks
import com.dalrinex.base.tasksv2.queue.QueueItemTaskNotes

/**
 * The root screen: a list whose rows open the app's screens
 */
class HomeFragment : ListFragment() {

    /**
     * Each pair is a string resource for the row title and a lambda that builds the queue item. A
     * lambda is used so each tap gets a new item. A row's index here is its adapter position.
     */
    private val rows: List<Pair<Int, () -> BaseQueueItem>> = listOf(
        R.string.sign_in to { QueueItemWelcome() },
        R.string.tasks to { QueueItemTasks() },
        R.string.task_notes to { QueueItemTaskNotes() },
        R.string.groups to { QueueItemGroups() },
        R.string.giving to { QueueItemProfileGivingSummary() },
        R.string.check_in to { QueueItemSelfCheckIn("Home") },
        R.string.media to { QueueItemMedia() },
        R.string.settings to { QueueItemSettings(false) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the titles go to the adapter, so reordering rows moves both the title and its
        // action together.
        listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows.map { getString(it.first) })
    }

    /**
     * Passes false for the home flag, where MediaFragment passes true.
     */
    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.setTitleAndHome(R.string.app_name, false)
    }

    /**
     * A tap does nothing when the host activity is not a BaseActivity.
     */
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        (activity as? BaseActivity)?.processActionQueue(rows[position].second())
    }
}
