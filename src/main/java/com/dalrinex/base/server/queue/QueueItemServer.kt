package com.dalrinex.base.server.queue

import android.os.Bundle
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.server.ServerFragment

/**
 * Opens the server screen; allowConnection is true when it is opened from the settings
 */
class QueueItemServer(private val allowConnection: Boolean, private val showResult: Boolean) : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any = ServerFragment()

    /**
     * Stored under "BundleFromSettings"; the fragment must read the same key.
     */
    override fun getBundle(): Bundle = Bundle().apply { putBoolean("BundleFromSettings", allowConnection) }

    override fun isAuthenticated(): Boolean = true
}
