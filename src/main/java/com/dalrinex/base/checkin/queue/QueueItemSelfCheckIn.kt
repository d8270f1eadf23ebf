package com.dalrinex.base.checkin.queue

import android.os.Bundle
import com.dalrinex.base.checkin.SelfCheckInFragment
import com.dalrinex.base.core.activity.BaseActivity
import com.dalrinex.base.core.queue.base.BaseQueueItem

/**
 * Queue wrapper for showing the self-check in form
 * @param checkInFrom describes where the self-check in is instantiated from
 */
class QueueItemSelfCheckIn(private val checkInFrom: String) : BaseQueueItem() {
    override fun getAction(activity: BaseActivity): Any {
        return SelfCheckInFragment()
    }

    /**
     * Marked true so the queue can show this item without asking for a sign-in first.
     */
    override fun isAuthenticated(): Boolean = true

    override fun getBundle(): Bundle {
        // Provide checkInFrom value to fragment construction
        val args = Bundle()
        // The fragment reads this value back under the "Checkin_From" key, so both sides must use
        // the same spelling.
        args.putString("Checkin_From", checkInFrom)
        return args
    }
}
