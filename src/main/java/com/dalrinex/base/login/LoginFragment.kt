/*
 * Drives the sign-in screen for username and password. onCreateView inflates the layout, keeps the
 * two inputs and the failure label, and routes the GO key and three buttons into this class.
 * onResume prefills the last saved username and focuses whichever field is still empty. doLogin
 * copies both inputs into AuthorizationStore and calls authorize with this fragment as listener.
 * The outcome arrives through the two authorization callbacks: on failure the password is cleared
 * for a retry; on success a first login goes to PIN setup and any later login returns result code
 * 100.
 */
package com.dalrinex.base.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.login.queue.QueueItemForgotPassword
import com.dalrinex.base.login.queue.QueueItemLoginPin
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.profile.queue.QueueItemProfileCreate
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore

class LoginFragment : BaseFragment(), View.OnClickListener, AuthorizationStore.Listener {
    /**
     * These stay null until onCreateView assigns them, which is why every use goes through ?.
     * calls.
     */
    private var etUsername: EditText? = null
    private var etPassword: EditText? = null
    private var tvLastFailed: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login, container, false)

        etUsername = view.findViewById(R.id.etUsername)
        etPassword = view.findViewById(R.id.etPassword)
        tvLastFailed = view.findViewById(R.id.tvLastFailed)

        //-- Watch for return events from password for submittal
        etPassword?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Only the keyboard's GO action submits; returning false for other actions leaves them
            // to the default editor handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // If the action is a keyboard go
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    doLogin()
                    return true
                }
                return false
            }
        })

        //-- Set button listeners
        view.findViewById<Button>(R.id.bLogin).setOnClickListener(this)
        view.findViewById<Button>(R.id.bCreateAccount).setOnClickListener(this)
        view.findViewById<Button>(R.id.bForgotPassword).setOnClickListener(this)
        return view
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenView("Login: Password")
        baseActivity?.setTitle(R.string.sign_in)

        // Post last username used
        val username = SettingsStore.getString(StringSetting.USERNAME)
        // With no saved username the cursor starts in the username field; otherwise the name is
        // filled in and the cursor jumps straight to the password.
        if (username.isEmpty()) {
            etUsername?.requestFocus()
            baseActivity?.keyboardShow(etUsername)
        } else {
            etUsername?.setText(username)
            etPassword?.requestFocus()
            baseActivity?.keyboardShow(etPassword)
        }
    }

    private fun doLogin() {
        baseActivity?.waitShow("Logging in...")

        // AuthorizationStore is given the credentials first, because authorize is called
        // afterwards without them as arguments.
        AuthorizationStore.username = etUsername?.text.toString()
        AuthorizationStore.userStatePassword = etPassword?.text.toString()

        // The wait overlay shown in doLogin is hidden again in whichever callback authorize
        // triggers.
        AuthorizationStore.authorize(this)
    }

    /**
     * Reveals the failed-login notice and clears the password so the user can retype it at once.
     */
    override fun onAuthorizationFailed(errorNumber: Int) {
        baseActivity?.waitHide()
        tvLastFailed?.visibility = View.VISIBLE
        etPassword?.setText("")
        etPassword?.requestFocus()
    }

    override fun onAuthorizationSuccess() {
        baseActivity?.waitHide()

        // If first time logging in, allow the PIN to be set up.
        if (SettingsStore.getBoolean(BoolSetting.FIRST_LOGIN)) {
            // Location checks are switched on only on this first-login path.
            SettingsStore.setBoolean(BoolSetting.LOCATION_CHECK, true) // Enable Location checks for first time login
            baseActivity?.processActionQueue(QueueItemLoginPin(true))
        } else {
            baseActivity?.returnResult(100)
        }
    }

    override fun onClick(v: View) {
        // Clicks from any view without a matching id are ignored.
        when (v.id) {
            R.id.bLogin -> doLogin()
            R.id.bCreateAccount -> baseActivity?.processActionQueue(QueueItemProfileCreate())
            R.id.bForgotPassword -> baseActivity?.processActionQueue(QueueItemForgotPassword())
        }
    }
}
