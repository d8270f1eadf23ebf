package com.dalrinex.base.core.objects

/**
 * Something a screen can open: type 1 is a person (data is the people id)
 */
class Link(val type: Int, val data: String)
