/*
 * Part of the congregation-server stand-in (not part of the app): self check-in. Families, their
 * members' rooms and the attendance records come from the "checkin" key of stubs/stub-data.json;
 * a check-in adds attendance records.
 */
package com.dalrinex.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import java.io.File

class CheckInStub(dataFile: File, private val answer: (Int, String) -> MockResponse) {

    class Room(val id: Int, val name: String, val time: String, val open: Boolean)
    /** A member's room: as a member of it or as a guest */
    class MemberRoom(val room: Int, val member: Boolean)
    class Member(val peopleID: Int, val name: String, val rooms: List<MemberRoom>)
    class Family(val id: Int, val members: List<Member>)
    data class Attendance(val peopleID: Int, val room: Int)
    private class Data(val rooms: List<Room>, val families: List<Family>, val attendance: List<Attendance>)
    private class Root(val checkin: Data)

    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), Root::class.java).checkin

    /** Attendance records: the data file's, then each check-in's */
    val attendance: MutableList<Attendance> = ArrayList(data.attendance)

    /** The signed-in person's family, with each member's rooms and whether they are checked in */
    fun family(person: StubServer.Person?): MockResponse {
        val family = familyOf(person) ?: return answer(3, "")
        return answer(0, familyJson(family))
    }

    /** Records the posted check-ins of the person's family, then answers with the family */
    fun checkIn(person: StubServer.Person?, message: JsonObject): MockResponse {
        val family = familyOf(person) ?: return answer(3, "")
        for (pending in JsonParser.parseString(message.get("data").asString).asJsonArray) {
            val record = Attendance(pending.asJsonObject["peopleID"].asInt, pending.asJsonObject["orgID"].asInt)
            attendance.add(record)
            println("[stub] person ${record.peopleID} checked in to room ${record.room}")
        }
        return answer(0, familyJson(family))
    }

    private fun familyOf(person: StubServer.Person?): Family? =
        data.families.firstOrNull { family -> person != null && family.members.any { it.peopleID == person.peopleID } }

    /** A closed room is sent with id 0 (inactive) */
    private fun familyJson(family: Family): String = gson.toJson(mapOf("id" to family.id, "members" to family.members.map { member ->
        mapOf("id" to member.peopleID, "name" to member.name, "orgs" to member.rooms.map { memberRoom ->
            val room = data.rooms.first { it.id == memberRoom.room }
            mapOf("id" to (if (room.open) room.id else 0), "name" to room.name, "timeDate" to room.time,
                "member" to memberRoom.member, "checkedIn" to (Attendance(member.peopleID, room.id) in attendance))
        })
    }))
}
