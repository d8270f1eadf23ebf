/*
 * Handles the PIN screen in one of two modes, chosen by the "PinSetup" argument. In setup mode any
 * non-empty PIN is saved to settings. In check mode the PIN must match the saved one and
 * AuthorizationStore must restore the kept user. Both successes return result 100 to the activity,
 * and every other case shows the failure text.
 */
package com.dalrinex.base.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore

/**
 * Sets up the PIN after a first sign-in, or signs the stored user in with it
 */
class LoginPinFragment : BaseFragment(), View.OnClickListener {

    private var etPin: EditText? = null
    private var tvLastFailed: TextView? = null
    private var setup = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // QueueItemLoginPin puts this flag in its bundle. With no arguments the screen checks the
        // PIN.
        setup = arguments?.getBoolean("PinSetup", false) ?: false
        val view = inflater.inflate(R.layout.fragment_login_pin, container, false)
        etPin = view.findViewById(R.id.etPin)
        tvLastFailed = view.findViewById(R.id.tvLastFailed)
        view.findViewById<Button>(R.id.bPinAccept).setOnClickListener(this)
        return view
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenView(if (setup) "Login: PIN Setup" else "Login: PIN")
        baseActivity?.setTitleAndHome(if (setup) R.string.pin_setup else R.string.pin_enter, false)
        // Focuses the field and shows the keyboard each time the screen resumes.
        etPin?.requestFocus()
        keyboardShow(etPin)
    }

    override fun onClick(v: View) {
        val pin = etPin?.text.toString()
        // Setup also clears FIRST_LOGIN, so the first-sign-in step is marked done.
        if (setup && pin.isNotEmpty()) {
            SettingsStore.setString(StringSetting.PIN, pin)
            SettingsStore.setBoolean(BoolSetting.FIRST_LOGIN, false)
            keyboardHide(etPin)
            baseActivity?.returnResult(100)
        } else if (!setup && pin == SettingsStore.getString(StringSetting.PIN) && AuthorizationStore.restoreUser()) {
            keyboardHide(etPin)
            baseActivity?.returnResult(100)
        } else {
            // This branch also covers an empty PIN in setup mode. The field is cleared for the
            // next try.
            tvLastFailed?.visibility = View.VISIBLE
            etPin?.setText("")
        }
    }
}
