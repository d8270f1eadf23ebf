package com.dalrinex.base.content.objects

/**
 * A content record: the address to show, whether it may be shared (not 0) and its name
 */
class ContentDetails {
    var url: String = ""
    /**
     * An Int, not a Boolean: any value but 0 allows sharing.
     */
    var shareable: Int = 0
    var name: String? = null
}
