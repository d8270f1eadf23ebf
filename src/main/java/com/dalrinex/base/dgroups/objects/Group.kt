package com.dalrinex.base.dgroups.objects

/**
 * A group the signed-in person belongs to or is invited to, with its members and meetings
 */
class Group(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val isInvited: Boolean = false,
    val isStarted: Boolean = false,
    val members: List<GroupMember> = ArrayList(),
    val meetings: List<Meeting> = ArrayList()
) {
    /**
     * The first meeting not yet held; null when none is left
     */
    val currentMeeting: Meeting?
        get() = meetings.firstOrNull { !it.isComplete }

    /**
     * Throws when the position is outside the member list.
     */
    fun getMemberAtIndex(index: Int): GroupMember = members[index]

    fun getMeetingAtIndex(index: Int): Meeting = meetings[index]
}
