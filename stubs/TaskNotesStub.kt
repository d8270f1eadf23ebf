/*
 * Part of the congregation-server stand-in (not part of the app): the task notes and the people
 * they name, computed from the "taskNotes" key of stubs/stub-data.json and each request.
 */
package com.dalrinex.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class TaskNotesStub(dataFile: File, private val users: List<StubServer.Person>) {

    class Named(val peopleID: Int, val name: String)

    class Note(val taskNoteId: Int, val statusId: Int, val isNote: Boolean, val instructions: String?, val notes: String?,
               val dueDate: String?, val aboutId: Int, val ownerId: Int, val assigneeId: Int, val creatorId: Int,
               val keywords: List<JsonObject>?, val extraQuestions: List<JsonObject>?)

    private class Data(val people: List<Named>, val notes: MutableList<Note>)

    private val gson = Gson()
    private val data = gson.fromJson(JsonParser.parseString(dataFile.readText()).asJsonObject["taskNotes"], Data::class.java)

    /** Every task note, the added ones last */
    val notes: List<Note>
        get() = data.notes

    private fun name(id: Int): String? =
        users.firstOrNull { it.peopleID == id }?.name ?: data.people.firstOrNull { it.peopleID == id }?.name

    /** PersonFetch: the person whose id is argInt, for a signed-in user */
    fun person(user: StubServer.Person?, id: Int, answer: (Int, String) -> MockResponse): MockResponse {
        if (user == null) return answer(3, "")
        val name = name(id) ?: return answer(1, "")
        return answer(0, gson.toJson(mapOf("peopleID" to id, "name" to name)))
    }

    /** The /api/v2/task-notes/ calls; user is null when not signed in or the instance is unknown */
    fun api(call: String, request: RecordedRequest, user: StubServer.Person?): MockResponse {
        user ?: return MockResponse().setResponseCode(401)
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        return when (call) {
            "list" -> json(list(user, body))
            "details" -> data.notes.firstOrNull { it.taskNoteId == body["taskNoteId"].asInt }?.let { json(toJson(it)) }
                ?: MockResponse().setResponseCode(404)
            "add" -> add(user, body)
            else -> MockResponse().setResponseCode(404)
        }
    }

    /** The user's notes (owned or assigned), newest first, filtered by status and kind, one page */
    private fun list(user: StubServer.Person, body: JsonObject): JsonArray {
        val statuses = body["statusArr"]?.asJsonArray?.map { it.asInt }.orEmpty()
        val notesOnly = body["notesOnly"]?.asBoolean == true
        val size = body["numOfTaskNotes"]?.asInt ?: 25
        val page = body["pageNum"]?.asInt ?: 1
        val out = JsonArray()
        data.notes.filter { user.peopleID in listOf(it.ownerId, it.assigneeId) && (statuses.isEmpty() || it.statusId in statuses) && (!notesOnly || it.isNote) }
            .sortedByDescending { it.taskNoteId }.drop((page - 1) * size).take(size).forEach { out.add(toJson(it)) }
        return out
    }

    /** A new task about a known person, with instructions; the user owns it and is assigned it, and it starts open (3) */
    private fun add(user: StubServer.Person, body: JsonObject): MockResponse {
        val aboutId = body["aboutPerson"]?.asJsonObject?.get("id")?.asInt ?: 0
        val instructions = body["instructions"]?.asString.orEmpty()
        if (instructions.isBlank() || name(aboutId) == null) return MockResponse().setResponseCode(400)
        val note = Note(data.notes.maxOf { it.taskNoteId } + 1, 3, false, instructions, null, body["dueDate"]?.asString,
            aboutId, user.peopleID, user.peopleID, user.peopleID, null, null)
        data.notes.add(note)
        println("[stub] task note ${note.taskNoteId} added by person ${user.peopleID} about person $aboutId")
        return json(toJson(note))
    }

    private fun item(id: Int) = mapOf("id" to id, "name" to name(id))

    private fun toJson(note: Note): JsonElement = gson.toJsonTree(mapOf(
        "taskNoteId" to note.taskNoteId, "statusId" to note.statusId, "isNote" to note.isNote,
        "instructions" to note.instructions, "notes" to note.notes, "dueDate" to note.dueDate,
        "dueDateFormattedString" to note.dueDate?.let { LocalDateTime.parse(it).format(DateTimeFormatter.ofPattern("M/d/yyyy")) },
        "creatorName" to name(note.creatorId), "aboutPerson" to item(note.aboutId), "owner" to item(note.ownerId),
        "assignee" to item(note.assigneeId), "keywords" to note.keywords.orEmpty(), "extraQuestions" to note.extraQuestions.orEmpty()))

    private fun json(body: JsonElement): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
}
