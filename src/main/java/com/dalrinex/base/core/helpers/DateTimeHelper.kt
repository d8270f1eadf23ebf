/*
 * Formats dates as text for the server and for screens, each call building a new SimpleDateFormat
 * tied to US conventions; the two short formats give an empty string for a null date.
 */
package com.dalrinex.base.core.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date formats of the server and of the screens (US)
 */
object DateTimeHelper {
    /**
     * GsonHelper reads and writes every date with this same pattern, so changing it changes what
     * is parsed from and sent to the server.
     */
    const val DATABASE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    @JvmStatic
    fun getDatabaseDate(date: Date): String = SimpleDateFormat(DATABASE_FORMAT, Locale.US).format(date)

    @JvmStatic
    fun getShortDate(date: Date?): String = if (date == null) "" else SimpleDateFormat("M/d/yyyy", Locale.US).format(date)

    @JvmStatic
    fun getShortDateTime(date: Date?): String = if (date == null) "" else SimpleDateFormat("M/d/yyyy h:mm a", Locale.US).format(date)
}
