package com.dalrinex.base.core.helpers

import android.util.Log

/**
 * Screen views and events, written to the log (no analytics service is used)
 */
object AnalyticsHelper {
    private const val TAG = "Analytics"

    @JvmStatic
    fun logScreenView(screen: String) {
        // Each call writes one info line to the log under the Analytics tag.
        Log.i(TAG, "Screen: $screen")
    }

    @JvmStatic
    fun logEvent(category: String, action: String) {
        // The category and action are joined with " / " in a single log line.
        Log.i(TAG, "Event: $category / $action")
    }
}
