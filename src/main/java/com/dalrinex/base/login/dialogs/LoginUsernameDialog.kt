/*
 * Shows a sign-in form that cannot be dismissed by touching outside it or by the back key, passes
 * the typed username and password to AuthorizationStore, and reports the outcome to an optional
 * listener. The Sign In button and the keyboard's Go action on the password field both run
 * doLogin. doLogin locks the fields and calls authorize with the dialog as the store's listener,
 * so the result comes back through onAuthorizationSuccess or onAuthorizationFailed. Success
 * reports COMPLETE and closes the dialog, failure keeps it open for another try, and Cancel
 * reports CANCELLED and closes.
 */
package com.dalrinex.base.login.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalrinex.base.R
import com.dalrinex.base.core.interfaces.DialogListenerInterface
import com.dalrinex.base.login.store.AuthorizationStore
import java.lang.ref.WeakReference

/**
 * Popup dialog to allow user to sign in with username and password
 */
class LoginUsernameDialog :DialogFragment , View.OnClickListener, AuthorizationStore.Listener {
    /**
     * Held weakly so the dialog does not keep the caller alive; if it was never set or has been
     * collected, get() returns null and no result is reported.
     */
    private var listener: WeakReference<DialogListenerInterface> = WeakReference(null)

    //region Variables
    private var etUsername: EditText? = null
    private var etPassword: EditText? = null
    private var tvLastFailed: TextView? = null
    //endregion

    //region Constructors
    constructor():super()
    constructor(listener: DialogListenerInterface):super() {
        this.listener = WeakReference(listener)
    }
    //endregion

    //region LifeCycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.dialog_login_username, container, false)

        etUsername = v.findViewById(R.id.etUsername)

        etPassword = v.findViewById(R.id.etPassword)

        tvLastFailed = v.findViewById(R.id.tvLastFailed)

        etPassword?.setOnEditorActionListener(object :TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only Go is consumed; returning false leaves every other editor action to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    doLogin()
                    return true
                }
                return false
            }
        })

        v.findViewById<Button>(R.id.bSignIn).setOnClickListener(this)
        v.findViewById<Button>(R.id.bCancel).setOnClickListener(this)

        return v
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        dialog.setCanceledOnTouchOutside(false)
        // With outside touches and the back key both blocked, the dialog closes only through
        // Cancel or a successful sign-in.
        isCancelable = false

        return dialog
    }
    //endregion

    //region Event Handlers
    override fun onClick(v: View) {
        when(v.id) {
            R.id.bCancel -> {
                listener.get()?.onDialogComplete(DialogListenerInterface.Results.CANCELLED)
                dismiss()
            }
            R.id.bSignIn -> doLogin()
        }
    }

    private fun doLogin() {
        etUsername?.isEnabled = false
        etPassword?.isEnabled = false

        AuthorizationStore.setUsername(etUsername?.text.toString())
        AuthorizationStore.setUserStatePassword(etPassword?.text.toString())

        AuthorizationStore.authorize(this)
    }

    override fun onAuthorizationSuccess() {
        etUsername?.isEnabled = true
        etPassword?.isEnabled = true
        listener.get()?.onDialogComplete(DialogListenerInterface.Results.COMPLETE)
        dismiss()
    }

    override fun onAuthorizationFailed(errorNumber: Int) {
        // The dialog stays open: it shows the failure label, clears only the password and focuses
        // that field, so the user can retype it while the username is kept.
        etUsername?.isEnabled = true
        etPassword?.isEnabled = true
        tvLastFailed?.visibility = View.VISIBLE
        etPassword?.setText("")
        etPassword?.requestFocus()
    }
    //endregion
}
