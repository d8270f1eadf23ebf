package com.dalrinex.base.welcome.queue

import android.os.Bundle
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem
import com.dalrinex.base.welcome.WelcomeFragmentVerify

/** Opens the code screen for a code sent by type ("SMS" or "Email") to value */
class QueueItemQuickSignInPhoneVerify(private val type: String, private val value: String) : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any = WelcomeFragmentVerify()

    /**
     * These keys must match the ones WelcomeFragmentVerify reads for its sent-to line.
     */
    override fun getBundle(): Bundle = Bundle().apply { putString("Type", type); putString("Value", value) }

    override fun isAuthenticated(): Boolean = true
}
