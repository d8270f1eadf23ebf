package com.dalrinex.base.dgroups.runnables

import com.dalrinex.base.core.Request
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.dgroups.objects.StatusBundle

/**
 * Loads the signed-in person's groups status (GROUP_STATUS; the listener puts bundle into DGStore)
 * or posts their answer to an invitation (GROUP_INVITATION)
 */
class GroupsRunnable(private val request: Request, data: String) : LoaderRunnable() {

    var bundle = StatusBundle()

    init {
        // Runs for the same request group share a key, so a second one is not started while the
        // first is in flight.
        setActionGroup(request.group)
        val loaderAction = LoaderAction(request)
        loaderAction.addFormValue("data", data)
        addAction(loaderAction)
    }

    override fun onBeginProcess(): Boolean = true

    override fun onActionComplete(loaderAction: LoaderAction): Boolean {
        // Null data means the action now holds the error, and the run fails.
        val data = loaderAction.messageData ?: return false
        if (request == Request.GROUP_STATUS) {
            // Only GROUP_STATUS carries a bundle. An invitation answer leaves the empty default
            // one.
            bundle = GsonHelper.create().fromJson(data, StatusBundle::class.java)
        }
        return true
    }

    override fun onEndProcess() {}
}
