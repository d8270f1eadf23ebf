/*
 * Keeps the credentials and the signed-in user in one process-wide object. authorize clears the
 * user, posts the username, and on success parses the user, saves the username and, with PIN login
 * on, stores the credentials and user as JSON. restoreUser reads that JSON back for the PIN
 * screen. clear undoes a sign-in and is called when authorize fails.
 */
package com.dalrinex.base.login.store

import android.util.Base64
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.login.objects.AuthorizedUser
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore

/**
 * Holds the credentials and the signed-in user; every request carries their Basic header
 */
object AuthorizationStore {

    interface Listener {
        fun onAuthorizationSuccess()

        fun onAuthorizationFailed(errorNumber: Int)
    }

    /**
     * The setter is given another JVM name so it does not clash with the explicit
     * setUsername(String) below.
     */
    var username: String = ""
        @JvmName("assignUsername") set

    var userStatePassword: String = ""
        @JvmName("assignUserStatePassword") set

    private var authorizedUser: AuthorizedUser? = null

    /**
     * Builds an HTTP Basic value from "username:password" encoded as one-line Base64. It is empty
     * while there is no username.
     */
    @JvmStatic
    val header: String
        get() = if (username.isEmpty()) "" else "Basic " + Base64.encodeToString("$username:$userStatePassword".toByteArray(), Base64.NO_WRAP)

    fun setUsername(username: String) {
        this.username = username
    }

    fun setUserStatePassword(password: String) {
        userStatePassword = password
    }

    fun hasUser(): Boolean = authorizedUser != null

    /**
     * Returns a fresh empty user instead of null when no one is signed in. Changes to that
     * fallback are not kept.
     */
    fun getAuthorizedUser(): AuthorizedUser = authorizedUser ?: AuthorizedUser()

    /**
     * The username is left in place. Only the user, the password and the stored PIN-login JSON are
     * cleared.
     */
    fun clear() {
        authorizedUser = null
        userStatePassword = ""
        SettingsStore.setString(StringSetting.AUTHORIZED_USER, "")
    }

    /**
     * True when a user was kept in "Preference" (PIN login)
     */
    fun hasStoredUser(): Boolean = SettingsStore.getString(StringSetting.AUTHORIZED_USER).isNotEmpty()

    /**
     * Signs the user kept in "Preference" back in; false when none is kept
     */
    fun restoreUser(): Boolean {
        // A blank stored value means PIN login has nothing to restore.
        if (!hasStoredUser()) return false
        val stored = GsonHelper.create().fromJson(SettingsStore.getString(StringSetting.AUTHORIZED_USER), StoredUser::class.java)
        username = stored.username
        userStatePassword = stored.password
        authorizedUser = stored.user
        return true
    }

    /**
     * Sets the JSON shape written in onLoaderSuccess and read in restoreUser. Renaming a field
     * breaks users stored earlier.
     */
    private class StoredUser(val username: String, val password: String, val user: AuthorizedUser)

    /**
     * Posts the credentials; success stores the user and saves the username
     */
    fun authorize(listener: Listener) {
        /**
         * Cleared first so hasUser is false while the request runs and after it fails.
         */
        authorizedUser = null
        object : LoaderRunnable() {
            override fun onBeginProcess(): Boolean {
                val action = LoaderAction(Request.AUTHORIZE)
                action.addFormValue("data", MobileMessage.create(username))
                addAction(action)
                return true
            }

            override fun onActionComplete(loaderAction: LoaderAction): Boolean {
                // No message data counts as a failed action. Otherwise the user is parsed from the
                // returned JSON.
                val data = loaderAction.messageData ?: return false
                authorizedUser = GsonHelper.create().fromJson(data, AuthorizedUser::class.java)
                return true
            }

            override fun onEndProcess() {}
        }.execute(object : LoaderListener {
            override fun onLoaderSuccess(request: LoaderRunnable) {
                SettingsStore.setString(StringSetting.USERNAME, username)
                // Only with USE_PIN on are the username, password and user saved to
                // AUTHORIZED_USER for restoreUser.
                if (BoolSetting.USE_PIN.value) {
                    val stored = StoredUser(username, userStatePassword, getAuthorizedUser())
                    SettingsStore.setString(StringSetting.AUTHORIZED_USER, GsonHelper.create().toJson(stored))
                }
                listener.onAuthorizationSuccess()
            }

            // Clears the partial sign-in, then reports the error of the first action, the only one
            // added.
            override fun onLoaderFailed(request: LoaderRunnable) {
                clear()
                listener.onAuthorizationFailed(request.actions.first().error)
            }
        })
    }
}
