package com.dalrinex.base.welcome.views

import android.content.Context
import android.view.ViewGroup
import com.dalrinex.base.core.views.DoubleListItem
import com.dalrinex.base.welcome.objects.QuickSignInUser

/** A row of a person to sign in as: name over username */
class QuickSignInUserView(context: Context, parent: ViewGroup) : DoubleListItem(context, parent) {

    /**
     * Only name and username are shown; the one-time password never appears in a row.
     */
    fun populate(user: QuickSignInUser) {
        setTitle(user.name)
        setDescription(user.username)
    }
}
