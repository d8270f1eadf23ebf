package com.dalrinex.base.welcome.runnables

import com.dalrinex.base.core.Request
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage

/** Asks the server to send a one-time code to a phone (digits) or an email */
class QuickSignInRequestRunnable(value: String) : LoaderRunnable() {

    /**
     * Stays false until a reply says otherwise, so a failed request reads as not found.
     */
    private var found = false

    init {
        val loaderAction = LoaderAction(Request.QUICK_SIGN_IN)
        loaderAction.addFormValue("data", MobileMessage.create(value))
        addAction(loaderAction)
    }

    /** The server found someone and sent the code */
    fun emailFound() = found

    override fun onBeginProcess(): Boolean = true

    override fun onActionComplete(loaderAction: LoaderAction): Boolean {
        // Only the exact text "true" counts; a missing reply returns false and leaves the earlier
        // value.
        found = (loaderAction.messageData ?: return false) == "true"
        return true
    }

    override fun onEndProcess() {}
}
