/*
 * Shows where the code went, from the Type and Value arguments, then posts the typed code to the
 * verify endpoint. A successful answer is parsed into QuickSignInStore.users and the adapter is
 * redrawn; a tapped row's user is looked up there by position. That user's username and password
 * go into AuthorizationStore before authorize runs, and success calls returnResult with 100.
 */
package com.dalrinex.base.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrinex.base.R
import com.dalrinex.base.core.apiv2.util.ApiHelper
import com.dalrinex.base.core.apiv2.util.ApiListener
import com.dalrinex.base.core.apiv2.util.HeaderInterceptorInstanceIDOnly
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.helpers.SnackBarHelper
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.welcome.adapters.QuickSignInUsersAdapter
import com.dalrinex.base.welcome.objects.QuickSignInUser
import com.dalrinex.base.welcome.stores.QuickSignInStore

/** The code screen: the checked code lists its people; a tap signs one in */
class WelcomeFragmentVerify : BaseFragment(), ApiListener, QuickSignInUsersAdapter.Listener, AuthorizationStore.Listener {

    private val users = QuickSignInUsersAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_welcome_verify, container, false)
        // requireArguments throws when the fragment has no arguments, so this screen has to be
        // opened with them.
        val sent = requireArguments()
        view.findViewById<TextView>(R.id.tvSentTo).text = "A code was sent by ${sent.getString("Type")} to ${sent.getString("Value")}."
        // QuickSignInStore is shared, so it is emptied before the list is bound, keeping people
        // from an earlier verify off this screen.
        QuickSignInStore.users = ArrayList()
        view.findViewById<RecyclerView>(R.id.rvUsers).apply { layoutManager = LinearLayoutManager(context); adapter = users }
        view.findViewById<View>(R.id.bVerify).setOnClickListener {
            val code = view.findViewById<TextView>(R.id.etCode).text.toString()
            ApiHelper.post("/api/v2/quick-sign-in/verify", mapOf("code" to code), HeaderInterceptorInstanceIDOnly(), this)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        baseActivity?.setTitleAndHome("Enter Code", true)
    }

    override fun onAPISuccess(extraInfo: String) {
        // Each success replaces the list whole; a code matching two people gives rows at positions
        // 0 and 1.
        QuickSignInStore.users = GsonHelper.create().fromJson(extraInfo, Array<QuickSignInUser>::class.java).toList()
        users.notifyDataSetChanged()
    }

    override fun onAPIFailed() = SnackBarHelper.showWarning(view, "That code is not correct.")

    override fun onUserClick(position: Int) {
        // A position with no user ends the tap without signing anyone in.
        val user = QuickSignInStore.getUserAtIndex(position) ?: return
        AuthorizationStore.username = user.username
        AuthorizationStore.userStatePassword = user.password
        // authorize takes only the listener, so the credentials must be in AuthorizationStore
        // before this call.
        AuthorizationStore.authorize(this)
    }

    override fun onAuthorizationSuccess() {
        baseActivity?.returnResult(100)
    }

    override fun onAuthorizationFailed(errorNumber: Int) = SnackBarHelper.showWarning(view, "Sign in failed.")
}
