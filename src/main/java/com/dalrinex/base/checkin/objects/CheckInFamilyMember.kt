package com.dalrinex.base.checkin.objects

/**
 * A family member with the organizations (rooms) they can be checked in to
 */
class CheckInFamilyMember {
    var id = 0
    var name = ""
    /**
     * Empty when the member has no organizations; the member's name still shows.
     */
    var orgs: List<CheckInOrganization> = ArrayList()
}
