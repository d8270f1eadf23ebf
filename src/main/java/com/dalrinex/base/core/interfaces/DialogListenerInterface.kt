package com.dalrinex.base.core.interfaces

/**
 * Hears how a dialog ended
 */
interface DialogListenerInterface {
    /**
     * The two ways a dialog can end, as given to onDialogComplete.
     */
    enum class Results {
        COMPLETE,
        CANCELLED
    }

    fun onDialogComplete(result: Results)
}
