package com.dalrinex.base.dgroups.objects

/**
 * A member of a group with their role and the sessions they missed
 */
class GroupMember(val peopleID: Int = 0, val name: String = "", val role: String = "", val absences: Int = 0)
