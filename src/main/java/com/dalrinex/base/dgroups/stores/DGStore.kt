/*
 * Holds the last loaded groups status for the screens of the groups section, together with the
 * chosen group type. Adapters read counts and rows by position through count and the getAtIndex
 * methods, and the courses they see are recomputed on each access from the bundle, filtered by
 * selectedTypeID.
 */
package com.dalrinex.base.dgroups.stores

import com.dalrinex.base.dgroups.objects.Course
import com.dalrinex.base.dgroups.objects.Group
import com.dalrinex.base.dgroups.objects.GroupType
import com.dalrinex.base.dgroups.objects.Person
import com.dalrinex.base.dgroups.objects.StatusBundle

/**
 * The groups status loaded from the server, and the group type whose courses are shown
 */
object DGStore {

    enum class Area {
        GROUP_COURSES,
        GROUPS,
        WAITING_LIST
    }

    @JvmStatic
    var statusBundle = StatusBundle()

    /**
     * The chosen group type; 0 until one is chosen
     */
    var selectedTypeID = 0

    /**
     * With selectedTypeID 2 only courses whose typeID is 2 appear; with 0 only those of typeID 0.
     */
    private val courses: List<Course>
        get() = statusBundle.courses.filter { it.typeID == selectedTypeID }

    @JvmStatic
    fun count(area: Area): Int = when (area) {
        Area.GROUP_COURSES -> courses.size
        Area.GROUPS -> statusBundle.groups.size
        Area.WAITING_LIST -> statusBundle.waiting.size
    }

    @JvmStatic
    fun getTypeAtIndex(index: Int): GroupType = statusBundle.types[index]

    /**
     * The index is into the filtered list, so it matches positions in the courses list, not in
     * statusBundle.courses.
     */
    @JvmStatic
    fun getCourseAtIndex(index: Int): Course = courses[index]

    @JvmStatic
    fun getGroupAtIndex(index: Int): Group = statusBundle.groups[index]

    @JvmStatic
    fun getWaitingAtIndex(index: Int): Person = statusBundle.waiting[index]

    /**
     * Null when no loaded group has the id, for example after clear().
     */
    @JvmStatic
    fun getGroupForID(id: Int): Group? = statusBundle.groups.firstOrNull { it.id == id }

    fun clear() {
        statusBundle = StatusBundle()
        selectedTypeID = 0
    }
}
