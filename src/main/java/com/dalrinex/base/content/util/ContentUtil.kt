package com.dalrinex.base.content.util

import com.dalrinex.base.core.Common

/**
 * Builds the app's deep-link addresses
 */
class ContentUtil {
    /**
     * Null params leave the address ending in "/?"; params "a=1" end it in "/?a=1".
     */
    fun generateDeeplink(params: String?): String = "https://${Common.URLDeepLink}/?${params ?: ""}"
}
