package com.dalrinex.base.login.queue

import android.os.Bundle
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.login.LoginPinFragment

/**
 * Opens the PIN screen: setup stores a new PIN, otherwise the PIN is checked
 */
class QueueItemLoginPin(private val setup: Boolean) : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any = LoginPinFragment()

    /**
     * The key must match what LoginPinFragment reads; without it the screen opens for PIN entry,
     * not setup.
     */
    override fun getBundle(): Bundle = Bundle().apply { putBoolean("PinSetup", setup) }

    override fun isAuthenticated(): Boolean = true
}
