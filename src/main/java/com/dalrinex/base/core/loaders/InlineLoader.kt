package com.dalrinex.base.core.loaders

import android.os.Handler
import android.os.Looper
import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Posts its actions on a background thread, then completes each on the main thread and calls
 * back: onComplete always, then onSuccess when every action succeeded, else onFailed
 */
abstract class InlineLoader {

    /**
     * Where an action's path goes: both resolve against the saved server
     */
    enum class Endpoint {
        TOUCHPOINT,
        PORTAL
    }

    class Action(val endpoint: Endpoint, val path: String, val post: Boolean) {
        val form: MutableMap<String, String> = LinkedHashMap()
        var content: String = ""
        var isJSON: Boolean = false
        var error: ErrorCode = ErrorCode.NONE
        var results: Any? = null

        val isSuccessful: Boolean
            get() = error == ErrorCode.NONE

        /**
         * The data of the answer's MobileMessage when it reports no error; otherwise null, with
         * the error set (NO_DATA when the answer is not JSON)
         */
        fun messageData(): String? {
            // An earlier error, such as NO_CONNECTION, is kept and not overwritten.
            if (!isSuccessful) return null
            if (!isJSON) {
                error = ErrorCode.NO_DATA
                return null
            }
            val message = MobileMessage.createFromContent(content)
            // The message's own error replaces NONE, so an error from the server fails the action.
            error = ErrorCode.fromInt(message.error)
            return if (isSuccessful) message.data else null
        }
    }

    val actions: MutableList<Action> = ArrayList()

    /**
     * The server the actions go to
     */
    protected open val server: String
        get() = SettingsStore[StringSetting.SERVER]

    abstract fun onActionComplete(action: Action)

    fun execute(onComplete: (InlineLoader, Action) -> Unit, onSuccess: (InlineLoader, Action) -> Unit, onFailed: (InlineLoader, Action) -> Unit) {
        // Actions are posted one after another on this one thread. A failed action does not stop
        // the later ones.
        thread {
            for (action in actions) {
                try {
                    val answer = LoaderAction.postForm(Request.getBaseURL(server) + action.path, action.form)
                    // Any content type containing "json" counts, e.g. "application/json;
                    // charset=utf-8".
                    action.isJSON = answer[0].contains("json")
                    action.content = answer[1]
                } catch (e: IOException) {
                    action.error = ErrorCode.NO_CONNECTION
                }
            }
            Handler(Looper.getMainLooper()).post {
                // onActionComplete runs for every action on the main thread before any callback.
                actions.forEach { onActionComplete(it) }
                // Needs at least one action, since last() throws on an empty list. The first
                // failed action is reported; when all succeed, the last one is.
                val last = actions.firstOrNull { !it.isSuccessful } ?: actions.last()
                onComplete(this, last)
                if (last.isSuccessful) onSuccess(this, last) else onFailed(this, last)
            }
        }
    }
}
