package com.dalrinex.base.settings.queue

import android.os.Bundle
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.settings.SettingsFragment

/**
 * Opens the settings; fromServer is true when they are opened from the server screen
 */
class QueueItemSettings(private val fromServer: Boolean) : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any = SettingsFragment()

    /**
     * fromServer travels in the bundle under the key "BundleFromServer"; whatever reads it must
     * use the same key.
     */
    override fun getBundle(): Bundle = Bundle().apply { putBoolean("BundleFromServer", fromServer) }

    override fun isAuthenticated(): Boolean = true
}
