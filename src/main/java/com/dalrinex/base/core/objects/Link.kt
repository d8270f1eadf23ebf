package com.dalrinex.base.core.objects

/**
 * Something a screen can open: type 1 is a person (data is the people id), type 5 a task's contact
 */
class Link(val type: Int, val data: String?)
