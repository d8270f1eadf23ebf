package com.dalrinex.base.dgroups.views

import android.content.Context
import com.dalrinex.base.core.views.DoubleListItem
import com.dalrinex.base.dgroups.objects.GroupMember
import com.dalrinex.base.dgroups.objects.Person

/**
 * A list row of a group member or of a person waiting for a group
 */
class GroupMemberView(context: Context) : DoubleListItem(context) {

    /**
     * Whether setDisplay(member) adds the member's absences to their role
     */
    private var showAbsentee = false

    /**
     * Read only inside setDisplay(member), so set it before binding; changing it later does not
     * redraw a row already shown.
     */
    fun setShowAbsentee(show: Boolean) {
        showAbsentee = show
    }

    /**
     * With absences shown, role "Leader" and 3 absences read "Leader, absent 3 times".
     */
    fun setDisplay(member: GroupMember) {
        setTitle(member.name)
        setDescription(if (showAbsentee) "${member.role}, absent ${member.absences} times" else member.role)
    }

    /**
     * @param showWaiting the second line names the course the person waits for instead of their email
     */
    fun setDisplay(person: Person, showWaiting: Boolean) {
        setTitle(person.name)
        setDescription(if (showWaiting) "Waiting for ${person.course}" else person.email)
    }
}
