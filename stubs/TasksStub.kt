/*
 * Part of the congregation-server stand-in (not the app): the tasks of stubs/stub-data.json and
 * the signed-in person's four lists computed from them.
 */
package com.dalrinex.stub

import com.google.gson.Gson

class TasksStub(private val tasks: List<Task>, private val people: List<StubServer.Person>) {

    class Task(val id: Int, val description: String, val ownerID: Int, val delegatedID: Int, val created: String,
               val due: String?, val statusID: Int, val completeWithContact: Boolean, val notes: String, val declineReason: String)

    private val statusTexts = mapOf(10 to "Pending", 20 to "Active", 40 to "Complete with Contact", 50 to "Complete", 70 to "Declined")

    private fun mine(task: Task, p: Int) = task.delegatedID == p || (task.delegatedID == 0 && task.ownerID == p)

    /**
     * Pending: offered to the person and not accepted; active: theirs to do; delegated: theirs,
     * given to another and not complete; completed: complete, owned or done by them
     */
    fun lists(peopleID: Int): String {
        val lists = listOf<(Task) -> Boolean>(
            { it.statusID == 10 && it.delegatedID == peopleID },
            { (it.statusID == 20 || it.statusID == 40) && mine(it, peopleID) },
            { it.ownerID == peopleID && it.delegatedID != 0 && it.delegatedID != peopleID && it.statusID != 50 },
            { it.statusID == 50 && (it.ownerID == peopleID || it.delegatedID == peopleID) }
        ).map { rule -> tasks.filter(rule).map(::describe) }
        return Gson().toJson(lists)
    }

    private fun describe(task: Task): Map<String, Any?> = mapOf(
        "id" to task.id, "description" to task.description, "ownerID" to task.ownerID, "owner" to name(task.ownerID),
        "delegatedID" to task.delegatedID, "delegated" to name(task.delegatedID), "created" to task.created, "due" to task.due,
        "statusID" to task.statusID, "statusText" to statusTexts[task.statusID], "completeWithContact" to task.completeWithContact,
        "notes" to task.notes, "declineReason" to task.declineReason)

    private fun name(peopleID: Int) = people.firstOrNull { it.peopleID == peopleID }?.name.orEmpty()

    /** The contact page of a status-40 task of the person's, or null */
    fun contactPage(peopleID: Int, taskID: Int, address: String): String? {
        val task = tasks.firstOrNull { it.id == taskID && it.statusID == 40 && (it.ownerID == peopleID || it.delegatedID == peopleID) }
        return task?.let { "http://$address/Contact/Task/${it.id}" }
    }
}
