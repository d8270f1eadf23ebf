/*
 * The button copies the typed address into email and runs QuickSignInRequestRunnable with it, with
 * this fragment as the listener. On success, emailFound decides between queueing
 * QueueItemQuickSignInPhoneVerify with "Email" and the address, or showing a warning. A failed
 * request also shows a warning.
 */
package com.dalrinex.base.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.SnackBarHelper
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.welcome.queue.QueueItemQuickSignInPhoneVerify
import com.dalrinex.base.welcome.runnables.QuickSignInRequestRunnable

/** Quick sign-in by email: a known address opens the code screen, an unknown one warns */
class WelcomeFragmentEmail : BaseFragment(), LoaderListener {

    /**
     * Holds the address as it was sent, so text typed after the tap does not change what is passed
     * on.
     */
    private var email = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_welcome_email, container, false)
        view.findViewById<View>(R.id.bQuickSignIn).setOnClickListener {
            email = view.findViewById<TextView>(R.id.etEmail).text.toString()
            QuickSignInRequestRunnable(email).execute(this)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        baseActivity?.setTitleAndHome(R.string.quick_sign_in_login_with_email, true)
    }

    override fun onLoaderSuccess(request: LoaderRunnable) {
        // The cast holds because QuickSignInRequestRunnable is the only runnable this fragment
        // starts.
        if ((request as QuickSignInRequestRunnable).emailFound()) baseActivity?.processActionQueue(QueueItemQuickSignInPhoneVerify("Email", email))
        else SnackBarHelper.showWarning(view, "No one was found with that email address.")
    }

    override fun onLoaderFailed(request: LoaderRunnable) = SnackBarHelper.showWarning(view, "Quick Sign In Request Failed!")
}
