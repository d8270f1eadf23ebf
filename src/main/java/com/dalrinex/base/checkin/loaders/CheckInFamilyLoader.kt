package com.dalrinex.base.checkin.loaders

import com.dalrinex.base.checkin.objects.CheckInFamily
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.loaders.InlineLoader

/**
 * Posts a check-in message and reads the family the server answers with into results
 * @param path "/MobileAPIv2/CheckInFamily" to load the family, "/MobileAPIv2/CheckIn" to check in
 */
class CheckInFamilyLoader(path: String, message: String) : InlineLoader() {

    init {
        // One action per loader. The message travels in the "data" form field.
        val action = Action(Endpoint.TOUCHPOINT, path, true)
        action.form["data"] = message
        actions.add(action)
    }

    override fun onActionComplete(action: Action) {
        // An answer without message data returns early and leaves results unset.
        action.results = GsonHelper.create().fromJson(action.messageData() ?: return, CheckInFamily::class.java)
    }
}
