/*
 * Phone-number quick sign-in screen. The keyboard GO action or the sign-in button sends the typed
 * number through QuickSignInRequestRunnable while a wait indicator shows. The runnable reports
 * back through the LoaderListener callbacks. On success the quick-sign-in flag is saved, and the
 * screen either queues SMS verification or shows an OptionsDialog tagged
 * "QuickSignInPhoneNotFound", whose choice comes back through onDialogOptionSelected. Two text
 * links lead to email quick sign-in or to the regular login. Views are bound in onCreateView and
 * read by the later callbacks.
 */
package com.dalrinex.base.welcome

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.dialogs.OptionsDialog
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.core.helpers.SnackBarHelper
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.login.queue.QueueItemLogin
import com.dalrinex.base.profile.queue.QueueItemProfileCreate
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.stores.SettingsStore
import com.dalrinex.base.welcome.queue.QueueItemQuickSignIn
import com.dalrinex.base.welcome.queue.QueueItemQuickSignInPhoneVerify
import com.dalrinex.base.welcome.runnables.QuickSignInRequestRunnable
import com.dalrinex.base.welcome.util.WelcomeUtil

class WelcomeFragmentPhone() : BaseFragment(), LoaderListener, View.OnClickListener, OptionsDialog.Listener {

    /**
     * Nullable because the views exist only after onCreateView; every later use goes through safe
     * calls.
     */
    private var etPhoneNumber : EditText? = null
    private var tvSignInEmail : TextView? = null
    private var tvSignInUP : TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_welcome_phone, container, false)

        etPhoneNumber = fragmentView.findViewById(R.id.etPhoneNumber)
        etPhoneNumber?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returning true for IME_ACTION_GO consumes the keyboard action; other actions return
            // false, so default handling still runs.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_GO){
                    doQuickSignInPhoneRequest()
                    return true
                }
                return false
            }
        })
        // Formats input as a US number while typing, so the raw text can contain formatting
        // characters. The request passes that text through WelcomeUtil.getNumbersFromString first,
        // while the verify queue items receive the text as typed.
        etPhoneNumber?.addTextChangedListener(PhoneNumberFormattingTextWatcher("US"))
        fragmentView.findViewById<Button>(R.id.bQuickSignIn).setOnClickListener(this)
        tvSignInEmail = fragmentView.findViewById(R.id.tvSignInWithEmail)
        tvSignInEmail?.setOnClickListener(this)
        tvSignInUP = fragmentView.findViewById(R.id.tvSignInWithUP)
        tvSignInUP?.setOnClickListener(this)

        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so coming back to this screen logs
        // another view.
        AnalyticsHelper.logScreenView("QSI: Phone")
        baseActivity?.setTitleAndHome(getString(R.string.sign_in_first_cap),true)
    }

    private fun doQuickSignInPhoneRequest(){
        // The wait indicator shown here is hidden by both onLoaderSuccess and onLoaderFailed,
        // whichever one the runnable calls.
        waitShow("Requesting One-Time Code In Link...")
        QuickSignInRequestRunnable(WelcomeUtil().getNumbersFromString(etPhoneNumber?.text.toString())).execute(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bQuickSignIn -> {
                doQuickSignInPhoneRequest()
            }
            R.id.tvSignInWithEmail -> {
                baseActivity?.processActionQueue(QueueItemQuickSignIn())
            }
            R.id.tvSignInWithUP -> {
                // Home is restored first, and the login item is queued after it.
                baseActivity?.popToHome()
                baseActivity?.processActionQueue(QueueItemLogin())
            }
        }
    }

    override fun onDialogOptionSelected(tag: String, optionSelected: Int) {
        // Routes by dialog tag; "QuickSignInPhoneNotFound" is the tag under which onLoaderSuccess
        // shows the options dialog.
        if (tag == "QuickSignInPhoneFound") {
            baseActivity?.processActionQueue(QueueItemQuickSignInPhoneVerify("SMS", etPhoneNumber?.text.toString()))

        } else if (tag == "QuickSignInPhoneNotFound") {
            when (optionSelected) {
                1 -> {
                    baseActivity?.processActionQueue(QueueItemQuickSignIn())
                }
                2 -> {
                    baseActivity?.processActionQueue(QueueItemProfileCreate())
                }
                // Returning home also records the request flag, as onLoaderSuccess does.
                3 -> {
                    SettingsStore.set(BoolSetting.QUICK_SIGN_IN_REQUESTED, true)
                    baseActivity?.popToHome()
                }
            }
        }
    }


    override fun onLoaderSuccess(request: LoaderRunnable) {
        waitHide()
        // Saved on every success, before the type check and whichever branch follows.
        SettingsStore.set(BoolSetting.QUICK_SIGN_IN_REQUESTED, true)
        if (request is QuickSignInRequestRunnable) {
            // A true emailFound() skips the dialog and queues SMS verification with the field
            // text.
            if (request.emailFound()) {
                baseActivity?.processActionQueue(QueueItemQuickSignInPhoneVerify("SMS", etPhoneNumber?.text.toString()))

            } else {
                // Four labels in display order: phone, email, create account, return home. The
                // dialog handler acts on option numbers 1, 2 and 3.
                val options = ArrayList<String>(4).apply {
                    add(getString(R.string.quick_sign_in_login_with_phone))
                    add(getString(R.string.quick_sign_in_login_with_email))
                    add(getString(R.string.create_account))
                    add(getString(R.string.return_home))
                }
                val quickSignInOptions = OptionsDialog()
                quickSignInOptions.setTitle(getString(R.string.record_not_found))
                quickSignInOptions.setMessage(getString(R.string.quick_sign_in_record_not_found))
                quickSignInOptions.setOptions(options)
                quickSignInOptions.setListener(this)
                // If fragmentManager is null, for example when the fragment is detached, no dialog
                // appears and the user stays on this screen.
                fragmentManager?.let { fm -> quickSignInOptions.show(fm, "QuickSignInPhoneNotFound") }
            }
        }
    }

    /**
     * Any failure hides the wait indicator and shows a fixed warning; no detail from the runnable
     * is shown.
     */
    override fun onLoaderFailed(request: LoaderRunnable) {
        waitHide()
        SnackBarHelper.showWarning(view, "Quick Sign In Request Failed!")
    }

}// Required empty public constructor
