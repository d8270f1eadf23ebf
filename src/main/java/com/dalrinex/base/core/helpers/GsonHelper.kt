package com.dalrinex.base.core.helpers

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Each call builds a new Gson. A date string in any other pattern fails to parse.
 */
object GsonHelper {
    /**
     * A Gson reading and writing dates in the server's database format
     */
    @JvmStatic
    fun create(): Gson = GsonBuilder().setDateFormat(DateTimeHelper.DATABASE_FORMAT).create()
}
