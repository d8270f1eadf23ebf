/*
 * Robolectric tests of the groups screens against the stub server. They cover the signed-in list
 * of types, groups, help lines and waiting list, answering invitations, member and meeting
 * details, course lists per type, and refused requests. A @Before clears DGStore so no test sees
 * groups loaded by another. Most tests sign in through the helper first, while the first test
 * signs in from the prompt that the Groups screen shows.
 */
package com.dalrinex.base

import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.dgroups.stores.DGStore
import com.dalrinex.base.login.store.AuthorizationStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class GroupsTest : AppTestBase() {

    @Before
    fun emptyStore() = DGStore.clear()

    /**
     * Full sign-in with setup of the first PIN, leaving the app on home.
     */
    private fun signInAnn() {
        connect()
        signIn("ann", "ann-pass")
        app.type("etPin", "1234")
        app.click("bPinAccept")
    }

    private fun assertShown(vararg texts: String) {
        val screen = app.screen()
        texts.forEach { assertTrue(screen, screen.contains(it)) }
    }

    @Test
    fun groupsAskForSignInThenListTypesGroupsWithHelpLinesAndWaitingList() {
        connect()
        // Opening Groups while signed out shows a username and password prompt, and submitting it
        // leads straight to the list.
        app.click("Groups")
        app.type("etUsername", "ann")
        app.type("etPassword", "ann-pass")
        app.click("bSignIn")
        assertShown("== Groups ==\n  Bible Study\n  Life Skills\n  Mark on Tuesdays\n  Session 2, 1/13/2026 7:00 PM\n" +
            "  Psalms at Noon\n  Psalm 1, 2/5/2026 12:00 PM\n  Not started yet. Touch to view group details.\n" +
            "  Money Matters Evening\n  Budgets, 2/2/2026 6:00 PM\n  You are invited. Touch to accept or decline.\n" +
            "  Psalms at Dawn\n  Saturdays 7 am, chapel\n  You are invited. Touch to accept or decline.\n" +
            "  Cora Diaz\n  Waiting for Gospel of Mark\n")
    }

    @Test
    fun acceptingMakesTheGroupOrdinaryAndDecliningRemovesIt() {
        signInAnn()
        app.click("Groups")
        // Accepting turns the invitation into an ordinary group with the not-started help line,
        // and declining removes that group from the list.
        app.click("Money Matters Evening")
        app.click("Accept")
        app.click("Psalms at Dawn")
        app.click("Decline")
        val screen = app.screen()
        assertTrue(screen, screen.contains("Money Matters Evening\n  Budgets, 2/2/2026 6:00 PM\n  Not started yet. Touch to view group details.\n  Cora Diaz"))
        assertFalse(screen, screen.contains("Psalms at Dawn") || screen.contains("You are invited"))
        app.click("Money Matters Evening")
        // The accepted group opens with the signed-in user now listed as a member.
        assertShown("== Money Matters Evening ==\n  Ben Carter\n  Leader\n  Ann Miller\n  Member\n  Budgets\n")
    }

    @Test
    fun aGroupOpensItsMembersAndMeetingsAndOtherTapsShowDetails() {
        signInAnn()
        app.click("Groups")
        // A long tap on a group shows a summary dialog with member and meeting counts instead of
        // opening the group.
        app.longClick("Mark on Tuesdays")
        assertShown("[dialog]\n  Mark on Tuesdays\n  Tuesdays 7 pm, room 4\nMembers: 2\nMeetings: 2\n  OK")
        app.back()
        app.click("Cora Diaz")
        assertShown("[dialog]\n  Cora Diaz\n  cora@example.org\nWaiting for Gospel of Mark\n  OK")
        app.back()
        // A plain tap opens the group, listing its members, each with a role, followed by its
        // meetings.
        app.click("Mark on Tuesdays")
        assertShown("== Mark on Tuesdays ==\n  Ann Miller\n  Leader\n  Ben Carter\n  Member\n" +
            "  Session 1\n  1/6/2026 7:00 PM\n  Session complete\n  Session 2\n  1/13/2026 7:00 PM\n")
        // A tap and a long tap on a member both show the same dialog, with the member's role and
        // absence count.
        app.click("Ben Carter")
        assertShown("[dialog]\n  Ben Carter\n  Member\nAbsences: 1\n  OK")
        app.back()
        app.longClick("Ann Miller")
        assertShown("[dialog]\n  Ann Miller\n  Leader\nAbsences: 0\n  OK")
        app.back()
        // A meeting that has not been held yet says so in its dialog.
        app.click("Session 2")
        assertShown("[dialog]\n  Session 2\n  1/13/2026 7:00 PM\nNot held yet\n  OK")
    }

    @Test
    fun aTypeTapListsOnlyThatTypesCourses() {
        signInAnn()
        app.click("Groups")
        // Course descriptions stay hidden until a type is tapped, and each tap shows only that
        // type's courses.
        assertFalse(app.screen().contains("Eight weeks"))
        app.click("Bible Study")
        assertShown("Life Skills\n  Gospel of Mark\n  Eight weeks through Mark\n  Psalms\n  Praying the Psalms together\n  Mark on Tuesdays\n")
        app.click("Life Skills")
        assertShown("Life Skills\n  Money Matters\n  Budgeting and saving\n  Mark on Tuesdays\n")
        app.click("Money Matters")
        assertShown("[dialog]\n  Money Matters\n  Budgeting and saving\n  OK")
    }

    @Test
    fun anAnswerToAnInvitationNoLongerOpenIsRefused() {
        signInAnn()
        app.click("Groups")
        app.click("Psalms at Dawn")
        // declined meanwhile on another device
        LoaderAction.postForm(Request.getPath(Request.GROUP_INVITATION), mapOf("data" to MobileMessage.create(4, false)))
        // The screen still offers Accept, but the answer is refused because the invitation was
        // already declined, and the generic unknown error is shown.
        app.click("Accept")
        assertShown(ErrorCode.UNKNOWN.message)
    }

    @Test
    fun aFailedLoadShowsTheErrorAndNoGroups() {
        signInAnn()
        // A wrong stored password makes the groups load fail with the not-authorized message and
        // no list.
        AuthorizationStore.setUserStatePassword("wrong")
        app.click("Groups")
        assertShown(ErrorCode.NOT_AUTHORIZED.message)
        assertFalse(app.screen().contains("Bible Study"))
    }
}
