package com.dalrinex.base.dgroups.objects

/**
 * A course offered for groups of one type
 */
class Course(val id: Int = 0, val typeID: Int = 0, val title: String = "", val description: String = "")
