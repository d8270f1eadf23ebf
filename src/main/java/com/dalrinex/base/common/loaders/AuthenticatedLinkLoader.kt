package com.dalrinex.base.common.loaders

import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.loaders.InlineLoader
import com.dalrinex.base.core.message.MobileMessage

/**
 * Generates authentication link data for a given destination that can be exchanged for a user session
 * @param url valid touchpoint URL encoded as a string
 */
class AuthenticatedLinkLoader(url : String) : InlineLoader() {

    init {
        //create and configure action to request the authenticated link
        val action = Action(Endpoint.TOUCHPOINT, "/MobileAPIv2/AuthenticatedLink", true)
        action.form["data"] = MobileMessage.create(url)

        actions.add(action)
    }

    override fun onActionComplete(action: Action) {
        //requires web mobile API 2 message type
        if (action.isJSON && action.isSuccessful) {
            // The request only counts as successful when the API message itself reports no error;
            // the HTTP result alone is not enough.
            val message = MobileMessage.createFromContent(action.content)

            //check for data being passed by the endpoint
            action.error = ErrorCode.fromInt(message.error)
            // Checked again because the line above may have replaced the error with the one from
            // the message.
            if (action.isSuccessful) {
                action.results = message.data
            }
        }
    }
}
