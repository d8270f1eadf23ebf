/*
 * Queue item that turns an ErrorCode into a one-button OptionsDialog titled "Error" that shows the
 * code's message.
 */
package com.dalrinex.base.core.queue

import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.dialogs.OptionsDialog
import com.dalrinex.base.core.queue.base.BaseQueueItem

/**
 * Shows an error's message in an OptionsDialog
 */
class QueueItemError(private val error: ErrorCode) : BaseQueueItem() {
    override fun getAction(baseActivity: BaseActivity): Any {
        return OptionsDialog().apply {
            setTitle("Error")
            setMessage(error.message)
            setOptions(listOf("OK"))
        }
    }

    /**
     * Always authenticated, so the error is shown even with no signed-in user.
     */
    override fun isAuthenticated(): Boolean = true
}
