package com.dalrinex.base.core.helpers

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens web addresses in a custom tab
 */
object ChromeTabHelper {
    @JvmStatic
    fun showInChromeTab(activity: Activity?, url: String) {
        activity ?: return
        CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url))
    }
}
