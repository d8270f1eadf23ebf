package com.dalrinex.base.people.stores

import com.dalrinex.base.people.objects.Person

/**
 * The people fetched from the server, by people id
 */
object PeopleStore {
    private val people: MutableMap<Int, Person> = HashMap()

    fun addPerson(person: Person) {
        // A person with the same id replaces the earlier one.
        people[person.peopleID] = person
    }

    fun getPerson(peopleID: Int): Person? = people[peopleID]

    fun clear() {
        people.clear()
    }
}
