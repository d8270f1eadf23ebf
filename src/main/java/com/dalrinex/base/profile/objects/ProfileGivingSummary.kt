package com.dalrinex.base.profile.objects

/**
 * A year's giving as the server summed it: the total and the amount given to each fund
 */
class ProfileGivingSummary(val year: String = "", val total: String = "", val funds: List<Fund> = ArrayList()) {

    /**
     * A fund and the amount given to it that year, both as the server formats them.
     */
    class Fund(val fund: String = "", val amount: String = "")

    /**
     * A pledge to a fund and what was given toward it
     */
    class Pledge(val fund: String = "", val pledged: String = "", val given: String = "")

    /**
     * yearsAvailable sorts numerically: "999" comes before "1000", and a year that is not a number
     * throws NumberFormatException.
     */
    companion object {
        /**
         * The years of the summaries, oldest first
         */
        fun yearsAvailable(list: List<ProfileGivingSummary>): List<String> = list.map { it.year }.sortedBy { it.toInt() }

        /**
         * The summary of the year, or an empty one (no total, no funds) when the list has none
         */
        fun getProfileSummaryByYear(list: List<ProfileGivingSummary>, year: String): ProfileGivingSummary =
            list.firstOrNull { it.year == year } ?: ProfileGivingSummary(year)
    }
}
