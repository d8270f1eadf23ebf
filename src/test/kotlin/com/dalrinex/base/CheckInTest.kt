/*
 * Robolectric tests of the check-in screen against the stub server's family data. They cover row
 * icons, toggling rooms into the store's pending list, submitting attendance and the once-a-day
 * reload of the family. A @Before ages the store's last load by a full day, so every test starts
 * with the family expired and fetched again. Tests drive the UI through the inherited app driver,
 * then read state back from row views, CheckInStore and the stub's recorded attendance.
 */
package com.dalrinex.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalrinex.base.checkin.stores.CheckInStore
import com.dalrinex.base.checkin.views.CheckInFamilyMemberOrgView
import com.dalrinex.base.core.Common
import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.stub.CheckInStub.Attendance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CheckInTest : AppTestBase() {

    /**
     * Runs after the base setup. The store's timestamp is a static field (setLong is given a null
     * target), so without this step a family loaded by an earlier test in the same process would
     * be reused.
     */
    @Before
    fun expireTheFamily() = ageStore(DAY)

    /** Sets the store's last family load the given milliseconds back */
    private fun ageStore(ms: Long) = CheckInStore::class.java.getDeclaredField("lastUpdate")
        .apply { isAccessible = true }.setLong(null, System.currentTimeMillis() - ms)

    /**
     * With signIn false the screen opens with no authorized user, which the signed-out test needs
     * to see the load fail.
     */
    private fun openCheckIn(signIn: Boolean = true) {
        connect()
        if (signIn) {
            signIn("ann", "ann-pass")
            app.type("etPin", "1234")
            app.click("bPinAccept")
        }
        app.click("Check-in")
    }

    /**
     * Matches the org label text exactly; first throws when no row matches, which fails the test.
     */
    private fun row(room: String): CheckInFamilyMemberOrgView {
        val list = app.activity.findViewById<android.view.ViewGroup>(R.id.llFamily)
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<CheckInFamilyMemberOrgView>()
            .first { it.findViewById<TextView>(R.id.tvOrg).text == room }
    }

    /** The status icon's drawable, 0 when hidden */
    private fun icon(room: String): Int {
        val iv = row(room).findViewById<ImageView>(R.id.ivStatus)
        // The Robolectric shadow of the drawable reports the resource it was created from, so the
        // result can be compared with R.drawable ids.
        return if (iv.visibility == View.VISIBLE) shadowOf(iv.drawable).createdFromResId else 0
    }

    /**
     * Pending check-ins as person-to-org id pairs, so the order and any duplicates of toggles show
     * up in the assertions.
     */
    private fun pending() = CheckInStore.pendingCheckIn.map { it.peopleID to it.orgID }

    @Test
    fun roomsShowTheirStateAndOnlyOpenRoomsNotCheckedInToggle() {
        openCheckIn()
        assertTrue(app.screen().contains("Ann Miller\n  Adult Class\n  Sun 9:00 AM\n  Cody Miller\n  Nursery"))
        assertEquals(R.drawable.vector_checked_in_blue, icon("Adult Class"))
        assertEquals(R.drawable.vector_checked_out, icon("Nursery"))
        assertEquals(0, icon("Youth Choir"))
        // Only the open room that is not checked in turns green and joins the pending list. Taps
        // on the checked-in room and on the inactive, iconless room change nothing, so one pair
        // remains.
        app.click("Nursery")
        app.click("Adult Class")
        app.click("Youth Choir")
        assertEquals(R.drawable.vector_checked_in_green, icon("Nursery"))
        assertEquals(R.drawable.vector_checked_in_blue, icon("Adult Class"))
        assertEquals(0, icon("Youth Choir"))
        assertEquals(listOf(103 to 2), pending())
    }

    @Test
    fun checkInRecordsBothToggledRoomsThenShowsThemCheckedIn() {
        openCheckIn()
        app.click("Nursery")
        app.click("Kids Church")
        app.click("Check In")
        // The stub keeps the attendance record that was already there, then adds the two toggled
        // rooms, giving three entries.
        assertEquals(listOf(Attendance(101, 1), Attendance(103, 2), Attendance(104, 4)), stub.checkIn.attendance)
        assertEquals(R.drawable.vector_checked_in_blue, icon("Nursery"))
        assertEquals(R.drawable.vector_checked_in_blue, icon("Kids Church"))
        assertTrue(pending().isEmpty())
    }

    @Test
    fun theFamilyIsLoadedAgainOnlyAfterADay() {
        openCheckIn()
        app.back()
        app.click("Check-in")
        // Going back and reopening within a day reuses the store, so the family endpoint was hit
        // once. Aging the store by a day makes the next open send a second request.
        assertEquals(1, stub.requests.count { it == "/MobileAPIv2/CheckInFamily" })
        app.back()
        ageStore(DAY)
        app.click("Check-in")
        assertEquals(2, stub.requests.count { it == "/MobileAPIv2/CheckInFamily" })
    }

    @Test
    fun signedOutTheScreenOpensAndTheFailedLoadWarns() {
        openCheckIn(signIn = false)
        val screen = app.screen()
        // Signed out, the screen still shows its title and button, and the failed family load adds
        // a toast with the not-authorized message.
        assertTrue(screen, screen.startsWith("== Check-in ==\n  Check In\n  toast: " + ErrorCode.NOT_AUTHORIZED.message))
    }

    @Test
    fun theStoreExpiresADayAfterTheLastLoad() {
        // One minute short of a day (86,340,000 ms) is still fresh, while exactly a day is
        // expired, so the boundary counts as expired.
        ageStore(DAY - 60000)
        assertFalse(CheckInStore.expired)
        ageStore(DAY)
        assertTrue(CheckInStore.expired)
    }

    @Test
    fun aSecondTapUntogglesAndThePendingListFollows() {
        openCheckIn()
        app.click("Nursery")
        app.click("Toddlers")
        // The second Nursery tap removes its pair and restores the checked-out icon, while the
        // Toddlers pair stays.
        app.click("Nursery")
        assertEquals(R.drawable.vector_checked_out, icon("Nursery"))
        assertEquals(listOf(103 to 3), pending())
    }

    @Test
    fun guestAndInactiveRowsAndTheLastDividerOfAMember() {
        openCheckIn()
        val member = row("Nursery")
        val guest = row("Toddlers")
        val inactive = row("Youth Choir")
        // Member rows use the primary color and hide the guest label. The guest row is the last
        // row of its member, so its divider is hidden. The inactive row is black and has no time.
        assertEquals(Common.colorPrimary, member.findViewById<TextView>(R.id.tvOrg).currentTextColor)
        assertEquals(View.INVISIBLE, member.findViewById<View>(R.id.tvGuest).visibility)
        assertEquals(View.VISIBLE, member.findViewById<View>(R.id.vDivider).visibility)
        assertEquals(View.VISIBLE, guest.findViewById<View>(R.id.tvGuest).visibility)
        assertEquals(View.INVISIBLE, guest.findViewById<View>(R.id.vDivider).visibility)
        assertEquals(Common.colorBlack, inactive.findViewById<TextView>(R.id.tvOrg).currentTextColor)
        assertEquals(View.INVISIBLE, inactive.findViewById<View>(R.id.tvTime).visibility)
    }

    @Test
    fun aFailedCheckInWarnsAndKeepsTheToggledRooms() {
        openCheckIn()
        app.click("Nursery")
        // With authorization cleared the submit fails and the stub records nothing new. The
        // toggled room stays green and pending, ready for another try.
        AuthorizationStore.clear()
        app.click("Check In")
        assertTrue(app.screen().contains("toast: " + ErrorCode.NOT_AUTHORIZED.message))
        assertEquals(listOf(Attendance(101, 1)), stub.checkIn.attendance)
        assertEquals(R.drawable.vector_checked_in_green, icon("Nursery"))
        assertEquals(listOf(103 to 2), pending())
    }

    private companion object {
        /**
         * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        const val DAY = 24L * 60 * 60 * 1000
    }
}
