/*
 * Checks the Tasks page's four lists, the task details, the addresses the details open, and the
 * sign-in dialog shown when Tasks is tapped while signed out. signedIn(name) and connect() return
 * an object whose click is chained straight away. stub.requests shows whether, and how often, the
 * lists were fetched, by counting paths ending in "TaskLists".
 */
package com.dalrinex.base

import com.dalrinex.base.login.store.AuthorizationStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TasksTest : AppTestBase() {

    @Test
    fun theFourListsShowTheSignedInPersonsTasksAndPullToRefreshReloads() {
        signedIn("ann").click("Tasks")
        val screen = app.screen()
        // In this Regex `.` does not match a newline, so each `.*` stands for exactly one line
        // after a section's first task.
        assertTrue(screen, Regex("Pending\\n  Call the new family\\n.*\\n  Active\\n  Visit the hospital\\n.*\\n  Delegated\\n" +
            "  Plan the retreat\\n.*\\n  Completed\\n  Order hymn books\\n").containsMatchIn(screen))
        app.refresh("srlHolder")
        // One fetch on opening and one on pull-to-refresh make two TaskLists requests.
        assertEquals(2, stub.requests.count { it.endsWith("TaskLists") })
    }

    @Test
    fun emptyListsShowTheEmptyView() {
        signedIn("ben").click("Tasks")
        val screen = app.screen()
        // For "ben", the Active and Completed lists each show the "No tasks" row, and Delegated
        // holds "Call the new family".
        assertTrue(screen, screen.contains("Pending\n  Active\n  No tasks\n  Delegated\n  Call the new family"))
        assertTrue(screen, screen.contains("Completed\n  No tasks\n"))
    }

    @Test
    fun detailsShowTheDeclineReasonOnlyForADeclinedTask() {
        signedIn("ann").click("Tasks")
        app.click("Plan the retreat")
        val declined = app.screen()
        // The declined task's details list the delegate, due date and Declined status, followed by
        // a Declined Reason row.
        assertTrue(declined, declined.contains("Delegate To\n  Ben Carter\n  Due Date\n  1/15/2027\n  Status\n  Declined"))
        assertTrue(declined.contains("Declined Reason\n  Away that month"))
        app.back()
        app.click("Visit the hospital")
        val open = app.screen()
        // A task without a delegate or a due date shows "- - -" for both, and it has no Declined
        // Reason row.
        assertTrue(open, open.contains("Delegated To\n  - - -\n  Due Date\n  - - -") && open.contains("Notes\n  Room 12"))
        assertFalse(open.contains("Declined Reason"))
    }

    @Test
    fun ownerOpensThePersonsPageAndAStatus40TaskItsContactPage() {
        signedIn("ann").click("Tasks")
        app.click("Visit the hospital")
        app.click("Ann Miller")
        // The owner's name opens the person's page through LinkSignIn, with the person page as the
        // return address.
        assertTrue(app.screen().contains("VIEW http://${stub.address}/Account/LinkSignIn?person=101&return=http://${stub.address}/Person/101"))
        app.click("Complete with Contact")
        assertTrue(app.screen().contains("VIEW http://${stub.address}/Contact/Task/2"))
        app.back()
        app.click("Plan the retreat")
        // Tapping the Declined status opens nothing, so no "started:" line appears.
        app.click("Declined")
        assertFalse(app.screen().contains("started:"))
    }

    @Test
    fun signedOutTheTasksRowAsksForSignInFirst() {
        connect().click("Tasks")
        assertTrue(app.screen().contains("Please sign in to continue."))
        app.type("etUsername", "ann")
        app.type("etPassword", "wrong")
        app.click("bSignIn")
        // A failed sign-in keeps the dialog open, keeps the username, empties the password and
        // shows "Sign in failed.".
        assertTrue(app.screen().contains("[dialog]\n  Please sign in to continue.\n  etUsername=ann\n  etPassword=\n  Sign in failed."))
        app.type("etPassword", "ann-pass")
        app.click("bSignIn")
        assertTrue(app.screen().startsWith("== Tasks =="))
    }

    @Test
    fun cancellingTheSignInOpensNothing() {
        connect().click("Tasks")
        app.click("bCancel")
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== Congregation ==") && !screen.contains("[dialog]"))
        // Cancelling the dialog returns to the main page, and the lists are never requested.
        assertEquals(0, stub.requests.count { it.endsWith("TaskLists") })
    }

    @Test
    fun aFailedLoadWarns() {
        signedIn("ann")
        // Changing the stored password makes the list request fail, and the failure shows as a
        // toast.
        AuthorizationStore.setUserStatePassword("changed")
        app.click("Tasks")
        assertTrue(app.screen().contains("toast: The tasks could not be loaded."))
    }
}
