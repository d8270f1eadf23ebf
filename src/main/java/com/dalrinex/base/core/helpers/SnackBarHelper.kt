package com.dalrinex.base.core.helpers

import android.view.View
import android.widget.Toast

/**
 * Short notes to the user about the given view's screen
 */
object SnackBarHelper {
    @JvmStatic
    fun showNotification(view: View?, text: String, long: Boolean) {
        // Shows a Toast from the view's context. A null view shows nothing.
        view ?: return
        Toast.makeText(view.context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showWarning(view: View?, text: String) {
        // Warnings always use the long duration.
        showNotification(view, text, true)
    }
}
