package com.dalrinex.base.dgroups.objects

import java.util.Date

/**
 * One session of a group; complete once it was held
 */
class Meeting(val title: String = "", val date: Date? = null, val isComplete: Boolean = false)
