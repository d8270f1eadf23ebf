/*
 * Part of the congregation-server stand-in (not the app): quick sign-in by phone or email, printed
 * one-time codes tied to the instance id, one-time passwords.
 */
package com.dalrinex.stub

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.util.UUID

class QuickSignInStub(dataFile: File, private val people: List<StubServer.Person>) {

    class Contact(val peopleID: Int, val phone: String, val email: String)

    private val contacts = Gson().fromJson(JsonParser.parseString(dataFile.readText()).asJsonObject["quickSignIn"], Array<Contact>::class.java)
    private val codes = HashMap<String, List<Int>>()
    private val passwords = HashMap<String?, Int>()
    var lastCode = ""

    /** QuickSignIn: "true" (code sent) when someone has that phone (digits) or email */
    fun request(instance: String, value: String): String {
        val ids = contacts.filter { it.phone == value || it.email.equals(value, true) }.map { it.peopleID }
        if (ids.isEmpty()) return "false"
        lastCode = (100000..999999).random().toString()
        codes["$instance:$lastCode"] = ids
        println("[stub] quick sign-in code $lastCode sent to $value (instance $instance)")
        return "true"
    }

    /** The people the instance's code covers, each with a new one-time password */
    fun verify(request: RecordedRequest): MockResponse {
        val code = JsonParser.parseString(request.body.readUtf8()).asJsonObject["code"].asString
        val ids = codes.remove("${request.getHeader("InstanceId")}:$code") ?: return MockResponse().setResponseCode(401)
        val users = people.filter { it.peopleID in ids }.map {
            val password = UUID.randomUUID().toString()
            passwords[password] = it.peopleID
            mapOf("name" to it.name, "username" to it.username, "password" to password)
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(Gson().toJson(users))
    }

    fun accepts(person: StubServer.Person, password: String?) = passwords[password] == person.peopleID
}
