/*
 * Robolectric tests of the giving screen for signed-in users against the stub server. They cover
 * the year picker, yearly totals, funds and pledges, the buttons that open web pages through a
 * sign-in link, and failed reloads. A @Before empties the program caches, so each test loads its
 * summary afresh and the reopen check reflects only the choices made in that test.
 */
package com.dalrinex.base

import com.dalrinex.base.core.Program
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.profile.objects.ProfileGivingSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Calendar

class GivingTest : AppTestBase() {
    /**
     * The current year as text, since the screen opens on it.
     */
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR).toString()

    @Before
    fun emptyTheStore() = Program.clearAllCaches()

    /**
     * Signs in with the "-pass" password form that the stub accepts and sets up the first PIN
     * before opening Giving.
     */
    private fun openGiving(user: String) {
        connect()
        signIn(user, "$user-pass")
        app.type("etPin", "1234")
        app.click("bPinAccept")
        app.click("Giving")
    }

    private fun chooseYear(year: String) {
        app.click("bGivingYear")
        app.click(year)
    }

    /**
     * Fails with the whole screen dump as the message when any text is missing.
     */
    private fun assertShows(vararg texts: String) {
        val screen = app.screen()
        texts.forEach { assertTrue(screen, screen.contains(it)) }
    }

    @Test
    fun opensOnThisYearThenOnTheLastYearShownWithTheStubsSumsAndPledges() {
        openGiving("ann")
        assertShows("== My Giving ==", "\n  $thisYear\n  Summary\n")
        // Going back and reopening Giving shows the last year chosen rather than the current year.
        chooseYear("2024")
        app.back()
        app.click("Giving")
        assertShows("Total contributions\n  $300.00\n  2024\n  Summary\n",
            "Statement Options\n  General\n  $250.00\n  Missions\n  $50.00\n  Pledges\n  Building\n  Pledged $1,000.00, given $350.00\n")
    }

    @Test
    fun yearButtonListsTheYearsNewestFirstAndAChosenYearShowsItsTotalAndFunds() {
        openGiving("ann")
        app.click("bGivingYear")
        // The picker lists the current year first, then the stub's years newest first, then
        // Cancel.
        assertShows("Please select a year\n  $thisYear\n", "2026\n  2025\n  2024\n  Cancel\n")
        app.click("2025")
        assertShows("$725.50\n  2025\n", "Building\n  $250.00\n  General\n  $400.00\n  Missions\n  $75.50\n  Pledges")
    }

    @Test
    fun giftStatementAndViewButtonsOpenTheirPagesSignedIn() {
        openGiving("ann")
        chooseYear("2025")
        val link = "started: android.intent.action.VIEW http://${stub.address}/Account/LinkSignIn?person=101&return=http://${stub.address}/"
        // Each entry pairs the taps that reach a button with the page path expected after the
        // sign-in link prefix.
        for ((clicks, page) in listOf(listOf("bGivingMakeGift") to "Give", listOf("bGivingRecurringGift") to "Give/Recurring",
                listOf("bGivingViewSwitch", "Details") to "Giving/Details", listOf("bGivingViewStatementOp", "Open") to "Giving/StatementOptions",
                listOf("Statement", "Open") to "Giving/Statement/2025")) {
            clicks.forEach { app.click(it) }
            assertShows(link + page + "\n")
        }
    }

    @Test
    fun aFailedLoadLeavesTheScreenAsItWas() {
        openGiving("ann")
        chooseYear("2025")
        val before = app.screen()
        // A changed stored password makes the next load fail. The screen keeps the previous year's
        // data, both on the failed choice and on reopening.
        AuthorizationStore.setUserStatePassword("wrong")
        chooseYear("2024")
        assertEquals(before, app.screen())
        app.back()
        app.click("Giving")
        assertEquals(before, app.screen())
    }

    @Test
    fun withoutPledgesNoHeadersAndAYearWithoutGiftsTotalsZero() {
        openGiving("ben")
        // A user with no gifts this year sees a zero total, and with no pledges the Pledges header
        // is absent.
        assertShows("$0.00\n  $thisYear\n")
        chooseYear("2025")
        assertShows("$1,234.56\n  2025\n", "Statement Options\n  General\n  $1,234.56\n")
        assertFalse(app.screen().contains("Pledges"))
    }

    @Test
    fun yearsComeOldestFirstAndAMissingYearHasNoTotalOrFunds() {
        // Unlike the picker, yearsAvailable sorts ascending. A year missing from the list gives a
        // summary with an empty total and no funds.
        val list = listOf(ProfileGivingSummary("2025", "$1.00"), ProfileGivingSummary("2023", "$2.00"))
        assertEquals(listOf("2023", "2025"), ProfileGivingSummary.yearsAvailable(list))
        val missing = ProfileGivingSummary.getProfileSummaryByYear(list, "2024")
        assertTrue(missing.total.isEmpty() && missing.funds.isEmpty())
    }
}
