/*
 * Part of the congregation-server stand-in (not the app): giving. Sums a person's contributions
 * in stubs/stub-data.json per year and fund, and what was given toward each pledge.
 */
package com.dalrinex.stub

import com.google.gson.Gson
import java.io.File
import java.util.Locale

class GivingStub(dataFile: File) {

    class Contribution(val peopleID: Int, val date: String, val fund: String, val amount: Double)
    class Pledge(val peopleID: Int, val fund: String, val amount: Double)
    class Giving(val contributions: List<Contribution>, val pledges: List<Pledge>)
    private class Data(val giving: Giving)

    private val gson = Gson()
    private val giving = gson.fromJson(dataFile.readText(), Data::class.java).giving

    private fun money(amount: Double) = String.format(Locale.US, "$%,.2f", amount)

    /**
     * GivingSummary's data: every year with gifts and the year asked for, each with its total,
     * the year asked for with its funds too; the pledges with what was given to their fund
     */
    fun summary(peopleID: Int, year: Int): String {
        val gifts = giving.contributions.filter { it.peopleID == peopleID }
        val summary = (gifts.map { it.date.take(4).toInt() } + year).toSortedSet().map { y ->
            val ofYear = gifts.filter { it.date.startsWith("$y-") }
            val funds = if (y != year) emptyList() else ofYear.groupBy { it.fund }.toSortedMap()
                .map { (fund, list) -> mapOf("fund" to fund, "amount" to money(list.sumOf { it.amount })) }
            mapOf("year" to "$y", "total" to money(ofYear.sumOf { it.amount }), "funds" to funds)
        }
        val pledges = giving.pledges.filter { it.peopleID == peopleID }.map { pledge ->
            mapOf("fund" to pledge.fund, "pledged" to money(pledge.amount),
                "given" to money(gifts.filter { it.fund == pledge.fund }.sumOf { it.amount }))
        }
        return gson.toJson(mapOf("summary" to summary, "pledges" to pledges))
    }
}
