package com.dalrinex.base.people.objects

import com.google.gson.annotations.Expose

/**
 * A person of the congregation as the server sends it
 */
class Person {
    /**
     * Stays 0 when the server sends no id; PeopleStore keys people by it.
     */
    @Expose var peopleID = 0
    @Expose var name: String? = null
}
