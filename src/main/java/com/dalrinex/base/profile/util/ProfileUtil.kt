/*
 * Each public method ends in openPage, either directly or after a dialog confirms.
 */
package com.dalrinex.base.profile.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dalrinex.base.R
import com.dalrinex.base.common.loaders.AuthenticatedLinkLoader
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.helpers.ChromeTabHelper

/**
 * The server's giving pages, each opened in a custom tab through an authenticated link so the
 * member arrives signed in
 */
class ProfileUtil {

    /**
     * Asks for the view: the summary (this screen) or the server's details page
     */
    fun getViewSwitchDialog(activity: Activity?, context: Context?) {
        // Without a context no dialog is shown.
        context ?: return
        val views = arrayOf(context.getString(R.string.summary), context.getString(R.string.details))
        // Choice 1 is details and opens the server page. Choice 0, the summary, just closes the
        // dialog.
        AlertDialog.Builder(context).setTitle(R.string.select_a_view).setItems(views) { _, which ->
            if (which == 1) openPage(activity, "Giving/Details")
        }.show()
    }

    fun oneTimeGift(context: Context?) {
        // A context that is not an Activity gives the tab helper a null activity.
        openPage(context as? Activity, "Give")
    }

    fun recurringGift(context: Context?) {
        openPage(context as? Activity, "Give/Recurring")
    }

    fun getStatementOptionsDialog(context: Context?) {
        context ?: return
        // The context also serves as the activity for the tab.
        confirm(context, context as? Activity, R.string.statement_options, context.getString(R.string.statement_options_message), "Giving/StatementOptions")
    }

    /**
     * Offers the statement of the year
     */
    fun getStatementDialog(activity: Activity?, context: Context?, year: String) {
        context ?: return
        // For example, year "2023" opens "Giving/Statement/2023".
        confirm(context, activity, R.string.statement, context.getString(R.string.statement_message, year), "Giving/Statement/$year")
    }

    /**
     * Opens the page only on the positive button. Cancel just dismisses the dialog.
     */
    private fun confirm(context: Context, activity: Activity?, title: Int, message: String, page: String) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.open) { _, _ -> openPage(activity, page) }
            .setNegativeButton(R.string.cancel, null).show()
    }

    /**
     * Appends the page to the website path. Only the second callback acts: it opens
     * action.results, cast to String, in a custom tab. The other two do nothing, so a failure
     * shows nothing.
     */
    private fun openPage(activity: Activity?, page: String) {
        AuthenticatedLinkLoader(Request.getPath(Request.WEBSITE) + page).execute({ _, _ -> }, { _, action ->
            ChromeTabHelper.showInChromeTab(activity, action.results as String)
        }, { _, _ -> })
    }
}
