package com.dalrinex.base.core.message

import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.helpers.GsonHelper

/**
 * Answer of a portal request: an error number (0 is success) and its data as JSON text
 */
class PortalResponse {
    /**
     * Defaults to NO_DATA, so an answer missing the error field does not read as success.
     */
    var error: Int = ErrorCode.NO_DATA.code
    var data: String = ""

    companion object {
        @JvmStatic
        fun fromContent(content: String): PortalResponse {
            return try {
                // Bad JSON or an empty document gives a default NO_DATA response, so this never
                // throws.
                GsonHelper.create().fromJson(content, PortalResponse::class.java) ?: PortalResponse()
            } catch (e: Exception) {
                PortalResponse()
            }
        }
    }
}
