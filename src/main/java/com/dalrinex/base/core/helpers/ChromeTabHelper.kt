package com.dalrinex.base.core.helpers

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.dalrinex.base.R
import com.dalrinex.base.content.broadcastreceiver.ContentBroadcastReceiver

/**
 * Opens web addresses in a custom tab
 */
object ChromeTabHelper {
    @JvmStatic
    fun showInChromeTab(activity: Activity?, url: String) {
        // A null activity shows nothing. The same rule applies below.
        activity ?: return
        CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url))
    }

    /**
     * Opens the address in a custom tab; when shareable, with a Share item that has
     * ContentBroadcastReceiver share the deep link made from the extra URL parameters
     */
    @JvmStatic
    fun showInChromeTabWithShare(activity: Activity?, url: String, share: Boolean, extraURLParams: String, title: String) {
        activity ?: return
        val builder = CustomTabsIntent.Builder()
        if (share) {
            val intent = Intent(activity, ContentBroadcastReceiver::class.java)
                .putExtra(ContentBroadcastReceiver.EXTRA_URL_PARAMS, extraURLParams)
                .putExtra(ContentBroadcastReceiver.SHARE_TITLE, title)
            // Request code 0 and the same receiver make every Share item reuse one PendingIntent.
            // FLAG_UPDATE_CURRENT puts in the extras of the latest call, so an earlier tab's Share
            // sends the latest link and title.
            builder.addMenuItem(activity.getString(R.string.share), PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        builder.build().launchUrl(activity, Uri.parse(url))
    }
}
