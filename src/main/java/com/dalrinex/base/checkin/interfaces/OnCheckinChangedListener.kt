package com.dalrinex.base.checkin.interfaces

/**
 * Told when a family member's organization is toggled for check-in
 */
interface OnCheckinChangedListener {
    /**
     * Takes no arguments, so the implementer reads the toggled state back itself.
     */
    fun onChange()
}
