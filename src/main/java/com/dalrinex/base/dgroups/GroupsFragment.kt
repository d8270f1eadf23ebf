/*
 * Holds the groups screen and two helpers that GroupFragment also uses. The fragment asks for
 * GROUP_STATUS when created, shows a wait message while a GroupsRunnable runs, then stores the
 * loaded StatusBundle in DGStore and refreshes its four lists, whose adapters read from DGStore.
 * Touching an invited group offers accept or decline; the answer is posted as GROUP_INVITATION
 * and, when that succeeds, the status is loaded again. A failed load shows its error through the
 * activity's action queue.
 */
package com.dalrinex.base.dgroups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrinex.base.R
import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.decorations.DividerItemDecoration
import com.dalrinex.base.core.dialogs.OptionsDialog
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.core.queue.QueueItemError
import com.dalrinex.base.dgroups.adapters.CoursesAdapter
import com.dalrinex.base.dgroups.adapters.GroupListAdapter
import com.dalrinex.base.dgroups.adapters.GroupTypesAdapter
import com.dalrinex.base.dgroups.adapters.WaitingListAdapter
import com.dalrinex.base.dgroups.queue.QueueItemGroup
import com.dalrinex.base.dgroups.runnables.GroupsRunnable
import com.dalrinex.base.dgroups.stores.DGStore

/**
 * Shows the list found by id with its adapter, one row under another
 */
internal fun View.showList(id: Int, adapter: RecyclerView.Adapter<*>) {
    val list = findViewById<RecyclerView>(id)
    list.layoutManager = LinearLayoutManager(context)
    // addItemDecoration adds to the list's existing decorations, so calling this twice on one list
    // draws two dividers.
    list.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
    list.adapter = adapter
}

/**
 * Shows a choice (with a listener) or an item's details (an OK) in an OptionsDialog
 */
internal fun BaseFragment.showOptions(title: String, message: String, options: List<String> = listOf("OK"), listener: OptionsDialog.Listener? = null) {
    val dialog = OptionsDialog()
    dialog.setTitle(title)
    dialog.setMessage(message)
    dialog.setOptions(options)
    listener?.let { dialog.setListener(it) }
    dialog.show(parentFragmentManager, title)
}

/**
 * The groups screen: the group types, the courses of the chosen type, my groups and the waiting
 * list, loaded from the server when it opens and after an invitation is answered
 */
class GroupsFragment : BaseFragment(), LoaderListener, OptionsDialog.Listener, GroupTypesAdapter.Listener,
    CoursesAdapter.Listener, GroupListAdapter.Listener, WaitingListAdapter.Listener {

    /**
     * Indexed in the order of the list ids in onCreateView: 0 types, 1 courses, 2 groups, 3
     * waiting list. It stays empty until the view exists, so a load that ends earlier refreshes no
     * list but still fills DGStore.
     */
    private var adapters: List<RecyclerView.Adapter<*>> = ArrayList()
    /**
     * The group whose invitation the open dialog answers, read when an option is picked.
     */
    private var invitedGroupID = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started once per fragment instance and before the view exists; the adapters are
        // refreshed when the load ends.
        load(Request.GROUP_STATUS, MobileMessage.create())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_groups, container, false)
        adapters = listOf(GroupTypesAdapter(this), CoursesAdapter(this), GroupListAdapter(this), WaitingListAdapter(this))
        // Pairs each list id with the adapter at the same index.
        listOf(R.id.rvGroupTypes, R.id.rvCourses, R.id.rvGroups, R.id.rvWaitingList).forEachIndexed { i, id -> view.showList(id, adapters[i]) }
        return view
    }

    override fun onResume() {
        super.onResume()
        baseActivity?.setTitleAndHome(R.string.groups, true)
    }

    private fun load(request: Request, data: String) {
        // Every load shows the wait message, but only a GROUP_STATUS success or a failure hides
        // it, so after an invitation the message stays up through the reload that follows.
        waitShow(getString(R.string.groups_loading))
        // When a run with the same key is still in flight, execute drops this one and the fragment
        // gets no callback for it.
        GroupsRunnable(request, data).execute(this)
    }

    override fun onLoaderSuccess(request: LoaderRunnable) {
        // An invitation's runnable parses no bundle, so after accepting or declining the status is
        // loaded again and this callback returns.
        if (request.actions.first().request == Request.GROUP_INVITATION) return load(Request.GROUP_STATUS, MobileMessage.create())
        waitHide()
        // Replaces the whole status; selectedTypeID is kept, so the courses list still filters by
        // the earlier choice.
        DGStore.statusBundle = (request as GroupsRunnable).bundle
        adapters.forEach { it.notifyDataSetChanged() }
    }

    override fun onLoaderFailed(request: LoaderRunnable) {
        waitHide()
        // Reports the error of the first action, the only action a GroupsRunnable adds.
        baseActivity?.processActionQueue(QueueItemError(ErrorCode.fromInt(request.actions.first().error)))
    }

    override fun onGroupTypeClick(position: Int) {
        DGStore.selectedTypeID = DGStore.getTypeAtIndex(position).id
        // Only the courses list depends on the chosen type, so only adapters[1] is refreshed.
        adapters[1].notifyDataSetChanged()
    }

    override fun onCourseClick(position: Int) {
        val course = DGStore.getCourseAtIndex(position)
        showOptions(course.title, course.description)
    }

    /**
     * An invited group asks for the answer; any other opens the group's screen
     */
    override fun onGroupClick(position: Int) {
        val group = DGStore.getGroupAtIndex(position)
        if (group.isInvited) {
            // Kept for onDialogOptionSelected, which receives only the option index.
            invitedGroupID = group.id
            showOptions(group.name, getString(R.string.touch_to_accept_decline), listOf(getString(R.string.accept), getString(R.string.decline)), this)
        } else {
            // GroupFragment finds the group again in DGStore by this id.
            baseActivity?.processActionQueue(QueueItemGroup(group.id))
        }
    }

    override fun onGroupLongClick(position: Int) {
        val group = DGStore.getGroupAtIndex(position)
        // The message reads, for example, the description over "Members: 3" and "Meetings: 10".
        showOptions(group.name, "${group.description}\nMembers: ${group.members.size}\nMeetings: ${group.meetings.size}")
    }

    override fun onPersonClick(position: Int) {
        val person = DGStore.getWaitingAtIndex(position)
        showOptions(person.name, "${person.email}\nWaiting for ${person.course}")
    }

    /**
     * The invitation's answer: option 0 accepts, 1 declines
     */
    override fun onDialogOptionSelected(tag: String, optionSelected: Int) {
        // Option 0 sends true (accept) and option 1 false (decline); this fragment is the listener
        // only of the invitation dialog.
        load(Request.GROUP_INVITATION, MobileMessage.create(invitedGroupID, optionSelected == 0))
    }
}
