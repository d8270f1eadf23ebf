/*
 * Singleton state holding the family, the pending check-in list and a changed flag; each family
 * assignment restarts the 24-hour expiry clock.
 */
package com.dalrinex.base.checkin.stores

import com.dalrinex.base.checkin.objects.CheckInFamily
import com.dalrinex.base.checkin.objects.CheckinPending

/**
 * Basic store object for keeping check-in information existing through lifecycle changes
 */
object CheckInStore {

    private var lastUpdate: Long = 0

    var family: CheckInFamily = CheckInFamily()
        get() {
           return field
        }
        set(value) {
            field = value
            lastUpdate = System.currentTimeMillis()
        }

    var pendingCheckIn = ArrayList<CheckinPending>()
    var pendingCheckInChanged = false

    val expired: Boolean
        get() {
            // 24*60*60*1000 = 86,400,000 ms; because lastUpdate starts at 0, expired is true until
            // family is first assigned.
            return (System.currentTimeMillis() - lastUpdate) >= (24 * 60 * 60 * 1000)
        }
}
