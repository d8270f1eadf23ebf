/*
 * Part of the congregation-server stand-in (not the app): shared content records (key "content"
 * of stubs/stub-data.json), found by the URL parameters a push message's link carries.
 */
package com.dalrinex.stub

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import java.io.File

class ContentStub(dataFile: File) {

    class Content(val params: String, val name: String, val page: String, val shareable: Boolean)

    private val gson = Gson()
    private val records = gson.fromJson(JsonParser.parseString(dataFile.readText()).asJsonObject["content"], Array<Content>::class.java)

    /** The record the portal message's data names, with its page's address here; error 1 for an unknown one */
    fun details(message: String?, base: String, answer: (Int, String) -> MockResponse): MockResponse {
        val params = JsonParser.parseString(message ?: return answer(1, "")).asJsonObject["data"]?.asString
        val record = records.firstOrNull { it.params == params } ?: return answer(1, "")
        println("[stub] content ${record.params}: ${record.name}")
        return answer(0, gson.toJson(mapOf("url" to base + record.page, "shareable" to if (record.shareable) 1 else 0, "name" to record.name)))
    }
}
