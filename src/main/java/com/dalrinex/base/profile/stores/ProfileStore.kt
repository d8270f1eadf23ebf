package com.dalrinex.base.profile.stores

import com.dalrinex.base.profile.objects.ProfileGivingSummary

/**
 * The member's giving as last loaded, and the year it was loaded for
 */
object ProfileStore {
    var givingCurrentYear: String? = null
    var givingProfileSummary: List<ProfileGivingSummary> = ArrayList()
    var givingProfileSummaryPledges: List<ProfileGivingSummary.Pledge> = ArrayList()

    /**
     * A null year and empty lists leave both giving adapters with no rows.
     */
    fun clear() {
        givingCurrentYear = null
        givingProfileSummary = ArrayList()
        givingProfileSummaryPledges = ArrayList()
    }
}
