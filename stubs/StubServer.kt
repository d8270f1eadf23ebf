/*
 * Stand-in for the congregation server (not part of the app): a MockWebServer that answers the
 * requests the app makes, computing each answer from the request and stubs/stub-data.json.
 */
package com.dalrinex.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.util.Base64

class StubServer(dataFile: File = File("stubs/stub-data.json")) : Dispatcher() {

    class Person(val peopleID: Int, val name: String, val username: String, val password: String, val roles: List<String>)

    private class Data(val people: List<Person>, val tasks: List<TasksStub.Task>)

    private val gson = Gson()
    private val data: Data = gson.fromJson(dataFile.readText(), Data::class.java)
    val taskNotes = TaskNotesStub(dataFile, data.people)
    private val server = MockWebServer()
    private val tasks = TasksStub(data.tasks, data.people)
    val checkIn = CheckInStub(dataFile, ::answer)
    private val giving = GivingStub(dataFile)
    private val groups = GroupsStub(dataFile)
    private val media = MediaStub(dataFile)
    private val content = ContentStub(dataFile)
    val quickSignIn = QuickSignInStub(dataFile, data.people)

    /** Instance ids the stub handed out */
    val instances: MutableSet<String> = LinkedHashSet()
    /** People ids whose account deletion was asked for */
    val deletionRequests: MutableList<Int> = ArrayList()
    /** Push registrations by instance id: mode and key */
    val cloudRegistrations: MutableMap<String, Pair<Int, String>> = LinkedHashMap()
    /** Paths of every request, in order */
    val requests: MutableList<String> = ArrayList()

    /** host:port to type into the server screen */
    val address: String
        get() = "${server.hostName}:${server.port}"

    fun start(): StubServer {
        server.dispatcher = this
        server.start(InetAddress.getLoopbackAddress(), 0)
        return this
    }

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.path.orEmpty().substringBefore('?')
        return synchronized(this) {
            requests.add(path)
            when {
                path.startsWith("/MobileAPIv2/") -> mobile(path.removePrefix("/MobileAPIv2/"), request)
                path == "/api/v2/account/deletion-request" -> deletionRequest(request)
                path.startsWith("/api/v2/task-notes/") -> taskNotes.api(path.substringAfterLast('/'), request, personOf(request.getHeader("Authorization"))?.takeIf { request.getHeader("InstanceId") in instances })
                path.startsWith("/Media/Track/") -> media.track(path)
                path == "/api/v2/design/read/content/details" -> content.details(form(request)["data"], "http://$address", ::answer)
                path == "/api/v2/quick-sign-in/verify" -> quickSignIn.verify(request)
                request.method == "GET" -> MockResponse().setBody("<html><body>$path</body></html>").setHeader("Content-Type", "text/html")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    /** The signed-in person named by a Basic Authorization header, if the password matches */
    private fun personOf(authorization: String?): Person? {
        if (authorization == null || !authorization.startsWith("Basic ")) return null
        val pair = String(Base64.getDecoder().decode(authorization.removePrefix("Basic "))).split(":", limit = 2)
        return data.people.firstOrNull { it.username == pair[0] && (it.password == pair.getOrNull(1) || quickSignIn.accepts(it, pair.getOrNull(1))) }
    }

    private fun form(request: RecordedRequest): Map<String, String> =
        request.body.readUtf8().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    private fun answer(error: Int, data: String = ""): MockResponse {
        val body = JsonObject().apply { addProperty("error", error); addProperty("data", data) }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
    }

    private fun mobile(call: String, request: RecordedRequest): MockResponse {
        val message = JsonParser.parseString(form(request)["data"] ?: return answer(1)).asJsonObject
        val argString = message.get("argString")?.asString.orEmpty()
        val argInt = message.get("argInt")?.asInt ?: 0
        when (call) {
            "CheckServer" -> return answer(0, "ok")
            "InstanceID" -> {
                if (argString.isEmpty()) return answer(1)
                instances.add(argString)
                println("[stub] instance id registered: $argString")
                return answer(0, argString)
            }
        }
        val instance = message.get("instance")?.asString.orEmpty()
        if (instance !in instances) return answer(3)
        val person = personOf(request.getHeader("Authorization"))
        return when (call) {
            "Authorize" -> if (person == null || person.username != argString) answer(2)
                else answer(0, gson.toJson(mapOf("peopleID" to person.peopleID, "userName" to person.name, "roles" to person.roles)))
            "AuthenticatedLink" -> if (person == null) answer(3)
                else answer(0, "http://$address/Account/LinkSignIn?person=${person.peopleID}&return=$argString")
            "TaskLists" -> if (person == null) answer(3) else answer(0, tasks.lists(person.peopleID))
            "TaskContact" -> tasks.contactPage(person?.peopleID ?: 0, argInt, address)?.let { answer(0, it) } ?: answer(1)
            "CheckInFamily" -> checkIn.family(person)
            "CheckIn" -> checkIn.checkIn(person, message)
            "PersonFetch" -> taskNotes.person(person, argInt, ::answer)
            "GivingSummary" -> if (person == null) answer(3) else answer(0, giving.summary(person.peopleID, argInt))
            "CloudMessagesEnable" -> {
                if (argInt == 2) cloudRegistrations[instance] = argInt to argString else cloudRegistrations.remove(instance)
                println("[stub] push notifications ${if (argInt == 2) "registered" else "removed"} for instance $instance")
                answer(0)
            }
            "GroupStatus" -> groups.status(person).let { answer(it.first, it.second) }
            "GroupInvitation" -> answer(groups.answer(person, argInt, message.get("argBool").asBoolean))
            "QuickSignIn" -> answer(0, quickSignIn.request(instance, argString))
            "MediaPlaylists" -> if (person == null) answer(3) else answer(0, media.playlists(person.peopleID, "http://$address"))
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun deletionRequest(request: RecordedRequest): MockResponse {
        val person = personOf(request.getHeader("Authorization"))
        if (person == null || request.getHeader("InstanceId") !in instances) return MockResponse().setResponseCode(401)
        val peopleId = JsonParser.parseString(request.body.readUtf8()).asJsonObject.get("peopleId").asInt
        if (peopleId != person.peopleID) return MockResponse().setResponseCode(403)
        // A person's deletion is asked for once; a second request is refused
        if (peopleId in deletionRequests) return MockResponse().setResponseCode(409)
        deletionRequests.add(peopleId)
        println("[stub] account deletion requested for person $peopleId")
        return MockResponse().setHeader("Content-Type", "application/json").setBody("{\"result\":\"received\"}")
    }
}
