package com.dalrinex.base.checkin.objects

/**
 * A family member to be checked in to an organization
 */
class CheckinPending(val peopleID: Int, val orgID: Int)
