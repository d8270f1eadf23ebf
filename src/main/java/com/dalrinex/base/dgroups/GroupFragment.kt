/*
 * Shows one group's members and meetings in two lists and opens a details dialog when a row is
 * touched. The group is looked up in DGStore each time by the "GroupID" argument that
 * QueueItemGroup puts in its bundle, so DGStore must still hold that group whenever the view is
 * made, the screen resumes or a row is touched.
 */
package com.dalrinex.base.dgroups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalrinex.base.R
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.DateTimeHelper
import com.dalrinex.base.dgroups.adapters.GroupMemberAdapter
import com.dalrinex.base.dgroups.adapters.MeetingsListAdapter
import com.dalrinex.base.dgroups.stores.DGStore

/**
 * A group's screen: its members and its meetings, from DGStore by "GroupID"
 */
class GroupFragment : BaseFragment(), GroupMemberAdapter.Listener, MeetingsListAdapter.Listener {

    /**
     * The !! throws when no group with that id is in the loaded status, for example after
     * DGStore.clear().
     */
    private val group
        get() = DGStore.getGroupForID(requireArguments().getInt("GroupID"))!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_group, container, false)
        view.showList(R.id.rvMembers, GroupMemberAdapter(this, group.id))
        view.showList(R.id.rvMeetings, MeetingsListAdapter(this, group.id))
        return view
    }

    override fun onResume() {
        super.onResume()
        baseActivity?.setTitleAndHome(group.name, true)
    }

    override fun onMemberClick(position: Int) {
        val member = group.getMemberAtIndex(position)
        // The dialog shows the role over a line such as "Absences: 2".
        showOptions(member.name, "${member.role}\nAbsences: ${member.absences}")
    }

    override fun onMemberLongClick(position: Int) {
        onMemberClick(position)
    }

    override fun onMeetingClick(position: Int) {
        val meeting = group.getMeetingAtIndex(position)
        // A held meeting shows its date and time over the session-complete text; one not yet held
        // shows them over "Not held yet".
        val state = if (meeting.isComplete) getString(R.string.session_complete) else "Not held yet"
        showOptions(meeting.title, "${DateTimeHelper.getShortDateTime(meeting.date)}\n$state")
    }
}
