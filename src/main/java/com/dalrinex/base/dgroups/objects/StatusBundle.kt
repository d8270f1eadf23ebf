package com.dalrinex.base.dgroups.objects

/**
 * What the server tells the signed-in person about groups: the types, the courses, their groups
 * and the waiting list
 */
class StatusBundle(
    val types: List<GroupType> = ArrayList(),
    val courses: List<Course> = ArrayList(),
    val groups: List<Group> = ArrayList(),
    val waiting: List<Person> = ArrayList()
) {
    /**
     * Zero for an empty or default bundle.
     */
    val groupTypeCount: Int
        get() = types.size
}
