package com.dalrinex.base.checkin.objects

/**
 * An organization (room) of a family member; an id of 0 marks an inactive one
 */
class CheckInOrganization {
    var id = 0
    var name = ""
    /**
     * Kept as the text the server sends and not parsed here.
     */
    var timeDate = ""
    /** true for a member of the organization, false for a guest */
    var member = false
    /** already checked in at the server */
    var checkedIn = false
    /** toggled on this device, to be checked in */
    var checkedInNow = false
}
