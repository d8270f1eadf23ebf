package com.dalrinex.base.core.apiv2.util

/**
 * Hears on the main thread how an apiv2 call ended; extraInfo is the answer's body
 */
interface ApiListener {
    fun onAPISuccess(extraInfo: String)

    /**
     * Called alike for a network error and for an answer that was not successful.
     */
    fun onAPIFailed()
}
