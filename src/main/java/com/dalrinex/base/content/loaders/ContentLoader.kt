package com.dalrinex.base.content.loaders

import com.dalrinex.base.content.objects.ContentDetails
import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.helpers.ChromeTabHelper
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.loaders.InlineLoader
import com.dalrinex.base.core.message.PortalMessage
import com.dalrinex.base.core.message.PortalResponse

/**
 * Loads the details of a webpage that can be downloaded and shown in a native chrome tab
 */
class ContentLoader(contentHash : String, var activity : BaseActivity?) : InlineLoader() {

    var extraURLParams : String = ""

    init {
        //extraURLParams are the extra parameters added to the returned URL for this content
        extraURLParams = contentHash

        //stores the hash of the content record to be detailed
        val action = Action(Endpoint.PORTAL, "/api/v2/design/read/content/details", true)
        val portalObject = PortalMessage()
        portalObject.data = contentHash
        action.form["data"] = portalObject.json()

        actions.add(action)
    }

    override fun onActionComplete(action: Action) {
        if (action.isJSON && action.isSuccessful) {
            val content = PortalResponse.fromContent(action.content)

            //check for data being passed by the endpoint
            action.error = ErrorCode.fromInt(content.error)
            if (action.isSuccessful) {
                val gson = GsonHelper.create()
                val details = gson.fromJson(content.data, ContentDetails::class.java)
                // Results are set to an empty string only to mark the load as done; the details
                // are used right away to open the tab instead of being returned.
                action.results = ""

                //show the content in the chrome tab using the extra URL parameters for the base URL
                ChromeTabHelper.showInChromeTabWithShare(activity, details.url, details.shareable != 0, extraURLParams, details.name ?: "")
            }
        } else {
            // Non-JSON or failed responses always end up as NO_DATA, which replaces any earlier
            // error code.
            action.error = ErrorCode.NO_DATA
        }
    }
}
