package com.dalrinex.base.core.activity

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalrinex.base.R
import com.dalrinex.base.common.loaders.AuthenticatedLinkLoader
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.helpers.ChromeTabHelper
import com.dalrinex.base.core.objects.Link
import com.dalrinex.base.core.queue.QueueItemError
import com.dalrinex.base.core.interfaces.DialogListenerInterface
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.login.dialogs.LoginUsernameDialog
import com.dalrinex.base.login.queue.QueueItemLogin
import com.dalrinex.base.login.store.AuthorizationStore

/**
 * An activity with one container that shows the queue items' screens
 */
open class BaseActivity : AppCompatActivity(), DialogListenerInterface {

    /**
     * At most one wait dialog exists, since waitShow replaces any earlier one.
     */
    private var waitDialog: ProgressDialog? = null
    /**
     * At most one item waits for sign-in, and a newer one replaces it.
     */
    private var heldItem: BaseQueueItem? = null

    /**
     * Shows the item's action: a dialog, a screen on the back stack, or a web address. An item
     * that needs a user while nobody is signed in is held until the sign-in dialog completes.
     */
    fun processActionQueue(item: BaseQueueItem) {
        // An item not marked authenticated needs a signed-in user before its action is shown.
        if (!item.isAuthenticated && !AuthorizationStore.hasUser()) {
            heldItem = item
            // The dialog reports back through onDialogComplete, which runs or drops the held item.
            LoginUsernameDialog(this).show(supportFragmentManager, "LoginUsernameDialog")
            return
        }
        // Any other action type does nothing.
        when (val action = item.getAction(this)) {
            is DialogFragment -> {
                action.arguments = item.bundle
                action.show(supportFragmentManager, action.javaClass.simpleName)
            }
            is Fragment -> {
                action.arguments = item.bundle
                // Each screen goes on the back stack, so back returns to the previous one and
                // popToHome can clear them all.
                supportFragmentManager.beginTransaction().replace(R.id.flContainer, action).addToBackStack(null).commit()
            }
            is String -> ChromeTabHelper.showInChromeTab(this, action)
        }
    }

    fun setTitleAndHome(title: String, showHome: Boolean) {
        setTitle(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(showHome)
    }

    fun setTitleAndHome(titleID: Int, showHome: Boolean) {
        setTitleAndHome(getString(titleID), showHome)
    }

    /**
     * Up behaves like back, closing the top screen on the back stack.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    fun keyboardShow(view: View?) {
        view ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun keyboardHide(view: View?) {
        view ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @Suppress("DEPRECATION")
    fun waitShow(text: String) {
        // The earlier dialog is dismissed first so it is not left showing without a reference.
        waitHide()
        // Not cancelable by the user: only waitHide() removes it.
        waitDialog = ProgressDialog.show(this, null, text, true, false)
    }

    fun waitHide() {
        waitDialog?.dismiss()
        waitDialog = null
    }

    /**
     * Empties the back stack, back to the root screen
     */
    fun popToHome() {
        // A null name with INCLUSIVE pops every entry, leaving only the screen that was never
        // added to the back stack.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Opens what a link points to: type 1, a person's page on the server (signed in through an
     * authenticated link)
     */
    fun activateLink(link: Link, share: Boolean) {
        // Other link types are ignored.
        if (link.type == 1) {
            // The person's page path plus the link data, e.g. data "42" ends in "/Person/42".
            AuthenticatedLinkLoader(Request.getPath(Request.PERSON_PAGE) + link.data).execute({ _, _ -> }, { _, action ->
                ChromeTabHelper.showInChromeTab(this, action.results as String)
            }, { _, action -> processActionQueue(QueueItemError(action.error)) })
        }
    }

    fun showLogin() {
        processActionQueue(QueueItemLogin())
    }

    /**
     * Ends a sign-in flow with its result code: back to the root screen, then the held item
     */
    fun returnResult(code: Int) {
        // The root screen comes back first so the held item's screen lands on top of it.
        popToHome()
        runHeldItem()
    }

    override fun onDialogComplete(result: DialogListenerInterface.Results) {
        // Any other result drops the held item, so a cancelled sign-in never runs it later.
        if (result == DialogListenerInterface.Results.COMPLETE) runHeldItem() else heldItem = null
    }

    private fun runHeldItem() {
        val item = heldItem ?: return
        // Cleared before running, since processActionQueue may hold the item again if nobody is
        // signed in yet.
        heldItem = null
        processActionQueue(item)
    }
}
