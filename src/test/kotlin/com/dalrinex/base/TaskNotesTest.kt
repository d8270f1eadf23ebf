/*
 * Checks the task-notes list, details and add-task pages against the server data reachable through
 * `stub`, and calls TaskNotesCalls and PersonRefreshRunnable directly. Most tests first sign in
 * with signedIn(). The UI tests read the rendered screen. The API tests pass a listener, call
 * app.settle() so the queued work finishes, and only then read what the listener captured.
 * Failures are forced with an unknown instance id, a cleared authorization, or a server address on
 * a closed port.
 */
package com.dalrinex.base

import android.widget.ImageView
import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.apiv2.util.ApiListener
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.people.runnables.PersonRefreshRunnable
import com.dalrinex.base.people.stores.PeopleStore
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import com.dalrinex.base.tasksv2.api.TaskNotesCalls
import com.dalrinex.base.tasksv2.objects.GetTasksNotes
import com.dalrinex.base.tasksv2.objects.MainTaskNote
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

class TaskNotesTest : AppTestBase() {

    /**
     * Signs in as "ann" and sets PIN 1234 at the first-login PIN step, which leaves the app on the
     * main page.
     */
    private fun signedIn() {
        connect()
        signIn("ann", "ann-pass")
        app.type("etPin", "1234")
        app.click("bPinAccept")
    }

    /**
     * Robolectric's shadow records the resource id the status drawable was created from, so it can
     * be compared with R.drawable ids.
     */
    private fun statusIcon(): Int =
        shadowOf(app.activity.findViewById<ImageView>(R.id.ivStatus).drawable).createdFromResId

    @Test
    fun listShowsTheSignedInPersonsNotesAndATapOpensTheDetails() {
        signedIn()
        app.click("Task Notes")
        val list = app.screen()
        // Each row shows the note's about-person, then its instructions. The note mentioning a
        // welcome letter must not be listed.
        assertTrue(list, list.contains("Ben Carter: Moved to a new address\n  Dan Evans: Ask about joining a group\n  Cora Diaz: Call about the visit"))
        assertTrue(list, !list.contains("welcome letter"))
        app.click("Cora Diaz: Call about the visit")
        val details = app.screen()
        assertTrue(details, details.contains("Instructions: Call about the visit\n  Notes: \n  Due: 6/1/2025\n  Created by: Ben Carter\n" +
            "  About: Cora Diaz\n  Owner: Ben Carter\n  Assigned to: Ann Miller\n  Keywords: Visit, Care"))
        // This note's status shows the green clock, the icon the statusIcons test maps to status
        // id 3.
        assertEquals(R.drawable.vector_icon_green_clock, statusIcon())
    }

    @Test
    fun addTaskFromANoteNamesThePersonPostsItAndTheListShowsIt() {
        signedIn()
        app.click("Task Notes")
        app.click("Cora Diaz: Call about the visit")
        app.click("bAddTask")
        // The Add Task form is headed with the note's about-person.
        assertTrue(app.screen().startsWith("== Add Task ==\n  Cora Diaz\n"))
        app.type("etInstructions", "Bring the schedule")
        app.type("etDueDate", "8/20/2025")
        app.click("bSave")
        assertTrue(app.screen().contains("Instructions: Bring the schedule\n  Notes: \n  Due: 8/20/2025\n  Created by: Ann Miller\n  About: Cora Diaz"))
        val added = stub.taskNotes.notes.last()
        // The posted note is about 105. Owner and assignee are 101, the signed-in user, and its
        // status is 3. The typed date 8/20/2025 is sent as "2025-08-20T00:00:00".
        assertEquals(listOf(105, 101, 101, 3), listOf(added.aboutId, added.ownerId, added.assigneeId, added.statusId))
        assertEquals("2025-08-20T00:00:00", added.dueDate)
        app.back()
        app.back()
        // Two back steps return to the list, which now begins with the new note.
        assertTrue(app.screen().contains("Task Notes ==\n  Cora Diaz: Bring the schedule\n  Ben Carter"))
    }

    @Test
    fun aFailedPostOrLoadWarnsAndChangesNothing() {
        signedIn()
        app.click("Task Notes")
        app.click("Dan Evans: Ask about joining a group")
        app.click("bAddTask")
        // The server rejects this save. The form stays open with a toast, and the server still
        // holds exactly 4 notes.
        app.click("bSave")
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== Add Task ==") && screen.contains("toast: The server could not complete"))
        assertEquals(4, stub.taskNotes.notes.size)
        app.back()
        // With an unknown instance id, the list reload on returning fails: a toast appears and
        // none of the earlier rows remain.
        SettingsStore.setString(StringSetting.INSTANCE_ID, "unknown")
        app.back()
        val list = app.screen()
        assertTrue(list, list.contains("toast: The server could not complete") && !list.contains("Dan Evans"))
    }

    @Test
    fun statusIcons() {
        val note = MainTaskNote()
        // getStatusIconByStatusId maps 2, 3 and 5 to the question mark, clock and document icons.
        // statusIconID, however, gives null for status 5.
        assertEquals(listOf(R.drawable.vector_icon_yellow_question_mark, R.drawable.vector_icon_green_clock, R.drawable.icons_document),
            listOf(2, 3, 5).map { note.getStatusIconByStatusId(it) })
        note.statusId = 2
        assertEquals(R.drawable.vector_icon_yellow_question_mark, note.statusIconID)
        note.statusId = 5
        assertNull(note.statusIconID)
    }

    @Test
    fun requestFilterFieldsFilterAndPageTheList() {
        signedIn()
        // Calls the API directly and returns the taskNoteId of each returned object, in order. A
        // failure leaves "failed", which is not a JSON array, so the parse throws.
        fun ids(request: GetTasksNotes): List<Int> {
            var answer = ""
            TaskNotesCalls(object : ApiListener {
                override fun onAPISuccess(extraInfo: String) { answer = extraInfo }
                override fun onAPIFailed() { answer = "failed" }
            }).getTasksNotes(request)
            // The call finishes asynchronously, so answer stays empty until settle() has run the
            // pending work.
            app.settle()
            return JsonParser.parseString(answer).asJsonArray.map { it.asJsonObject["taskNoteId"].asInt }
        }
        // With no filter, notes 3, 2, 1 come back. Statuses 2 and 3 drop note 3, and notesOnly
        // keeps only note 3. Two per page, page 2 gives just the third note, 1.
        assertEquals(listOf(3, 2, 1), ids(GetTasksNotes()))
        assertEquals(listOf(2, 1), ids(GetTasksNotes().apply { statusArr = mutableListOf(2, 3) }))
        assertEquals(listOf(3), ids(GetTasksNotes().apply { notesOnly = true }))
        assertEquals(listOf(1), ids(GetTasksNotes().apply { numOfTaskNotes = 2; pageNum = 2 }))
    }

    @Test
    fun personFetchStoresThePersonOrReportsTheServersError() {
        signedIn()
        // Runs a single person refresh and returns the error code of its first action once
        // settle() has finished it.
        fun fetch(id: Int): Int {
            val runnable = PersonRefreshRunnable(id)
            runnable.execute(object : LoaderListener {
                override fun onLoaderSuccess(request: LoaderRunnable) {}
                override fun onLoaderFailed(request: LoaderRunnable) {}
            })
            app.settle()
            return runnable.actions[0].error
        }
        assertEquals(ErrorCode.NONE.code, fetch(106))
        assertEquals("Dan Evans", PeopleStore.getPerson(106)?.name)
        // An unknown id gives UNKNOWN and stores no person.
        assertEquals(ErrorCode.UNKNOWN.code, fetch(999))
        assertNull(PeopleStore.getPerson(999))
        AuthorizationStore.clear()
        assertEquals(ErrorCode.NOT_AUTHORIZED.code, fetch(105))
        // The port from ServerSocket(0) is closed again when use ends, so nothing listens there
        // and the fetch reports NO_DATA.
        SettingsStore.setString(StringSetting.SERVER, "localhost:" + ServerSocket(0).use { it.localPort })
        assertEquals(ErrorCode.NO_DATA.code, fetch(105))
    }
}
