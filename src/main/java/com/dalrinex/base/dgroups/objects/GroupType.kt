package com.dalrinex.base.dgroups.objects

/**
 * A kind of group (e.g. Bible study); courses belong to one
 */
class GroupType(val id: Int = 0, val title: String = "")
