/*
 * Sends settings requests through ApiHelper, passing every result to the listener given at
 * construction.
 */
package com.dalrinex.base.settings.api

import com.dalrinex.base.core.apiv2.util.ApiHelper
import com.dalrinex.base.core.apiv2.util.ApiListener
import com.dalrinex.base.core.apiv2.util.HeaderInterceptor

/**
 * The settings' calls to the server
 */
class ServerSettingCalls(private val listener: ApiListener) {

    fun postAccountDeletionRequest(peopleID: Int) {
        // Posts the people id under the key "peopleId", with headers from HeaderInterceptor.
        ApiHelper.post("/api/v2/account/deletion-request", mapOf("peopleId" to peopleID), HeaderInterceptor(), listener)
    }
}
