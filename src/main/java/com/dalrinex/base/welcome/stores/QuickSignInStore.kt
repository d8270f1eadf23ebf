package com.dalrinex.base.welcome.stores

import com.dalrinex.base.welcome.objects.QuickSignInUser

/** The people the last checked code covers */
object QuickSignInStore {
    var users: List<QuickSignInUser> = ArrayList()

    @JvmStatic
    fun getUserCount() = users.size

    @JvmStatic
    fun getUserAtIndex(index: Int) = users.getOrNull(index)
}
