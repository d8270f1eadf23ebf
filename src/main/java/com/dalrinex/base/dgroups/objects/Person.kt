package com.dalrinex.base.dgroups.objects

/**
 * A person on the waiting list and the course they wait for
 */
class Person(val peopleID: Int = 0, val name: String = "", val email: String = "", val course: String = "")
