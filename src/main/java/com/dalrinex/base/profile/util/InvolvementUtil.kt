package com.dalrinex.base.profile.util

import android.view.View
import com.dalrinex.base.R
import com.dalrinex.base.core.application.BaseApplication
import com.dalrinex.base.core.helpers.SnackBarHelper

class InvolvementUtil {
    /**
     * Warns that the server could not complete the request
     */
    fun getServerErrorMessage(view: View?) {
        // Shows the warning on the given view; nothing is returned.
        SnackBarHelper.showWarning(view, BaseApplication.appResources.getString(R.string.server_error))
    }
}
