package com.dalrinex.base.checkin.objects

/**
 * The signed-in person's family as the server gives it for self check-in
 */
class CheckInFamily {
    var id = 0
    /**
     * Empty until a family is loaded, so no members are listed.
     */
    var members: List<CheckInFamilyMember> = ArrayList()
}
