/*
 * Part of the congregation-server stand-in (not part of the app): small groups. Computes the
 * signed-in person's group status and takes their answers to invitations, from the "groups" key
 * of stubs/stub-data.json.
 */
package com.dalrinex.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File

class GroupsStub(dataFile: File) {

    private class Member(val peopleID: Int, val name: String, val role: String, val absences: Int)
    private class Meeting(val title: String, val date: String, val isComplete: Boolean)
    private class Course(val id: Int, val typeID: Int, val title: String, val description: String)
    private class Group(val id: Int, val courseID: Int, val name: String, val description: String,
                        val members: MutableList<Member>, val invited: MutableList<Int>, val meetings: List<Meeting>)
    private class Waiting(val peopleID: Int, val name: String, val email: String, val courseID: Int)
    private class Data(val types: JsonArray, val courses: List<Course>, val groups: List<Group>, val waiting: List<Waiting>)

    private val gson = Gson()
    private val data: Data = gson.fromJson(JsonParser.parseString(dataFile.readText()).asJsonObject["groups"], Data::class.java)

    /**
     * Error number and status bundle: all types and courses, the groups the person belongs to or is
     * invited to (started once a meeting is complete), and the people waiting for a course of a
     * group the person leads
     */
    fun status(person: StubServer.Person?): Pair<Int, String> {
        val me = person?.peopleID ?: return 3 to ""
        val groups = data.groups.filter { g -> me in g.invited || g.members.any { it.peopleID == me } }.map { g ->
            mapOf("id" to g.id, "name" to g.name, "description" to g.description, "isInvited" to (me in g.invited),
                "isStarted" to g.meetings.any { it.isComplete }, "members" to g.members, "meetings" to g.meetings)
        }
        val led = data.groups.filter { g -> g.members.any { it.peopleID == me && it.role == "Leader" } }.map { it.courseID }
        val waiting = data.waiting.filter { it.courseID in led }.map { w ->
            mapOf("peopleID" to w.peopleID, "name" to w.name, "email" to w.email, "course" to data.courses.first { it.id == w.courseID }.title)
        }
        return 0 to gson.toJson(mapOf("types" to data.types, "courses" to data.courses, "groups" to groups, "waiting" to waiting))
    }

    /**
     * Error number of an invited person's answer: accepting makes them a member; either way the
     * invitation is gone. Refused (1) when the person is not invited to the group.
     */
    fun answer(person: StubServer.Person?, groupID: Int, accept: Boolean): Int {
        person ?: return 3
        val group = data.groups.firstOrNull { it.id == groupID && person.peopleID in it.invited } ?: return 1
        group.invited.remove(person.peopleID)
        if (accept) group.members.add(Member(person.peopleID, person.name, "Member", 0))
        println("[stub] invitation to group $groupID ${if (accept) "accepted" else "declined"} by person ${person.peopleID}")
        return 0
    }
}
