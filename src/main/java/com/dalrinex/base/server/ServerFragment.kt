/*
 * Lets the user enter a server address, checks it with CheckServerLoader, and on the second loader
 * callback clears caches and user info, then relaunches the host activity. onResume fills the
 * field from StringSetting.SERVER and shows the protocol and domain labels from the SSL and domain
 * settings. The Accept button and the keyboard Go action both run doCheck. The settings menu is
 * offered only when the fragment was not opened with the from-settings flag.
 */
package com.dalrinex.base.server

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.dalrinex.base.R
import com.dalrinex.base.core.Program
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.core.queue.QueueItemError
import com.dalrinex.base.server.loaders.CheckServerLoader
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.queue.QueueItemSettings

/**
 * Handles setting a server
 */
class ServerFragment : BaseFragment(), View.OnClickListener {

    private var tvLastFailed: TextView? = null
    private var etServer: EditText? = null
    /**
     * True only when the "BundleFromSettings" argument is set; it decides whether the settings
     * menu is inflated.
     */
    private var fromSettings = false
    private var tvProtocol: TextView? = null
    private var tvDomain: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Missing arguments or a missing key both leave this false.
        fromSettings = arguments?.getBoolean("BundleFromSettings", false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_server, container, false)

        etServer = view.findViewById(R.id.etServer)
        etServer?.setOnEditorActionListener(editorActionListener)
        tvProtocol = view.findViewById(R.id.tvProtocol)
        tvDomain = view.findViewById(R.id.tvDomain)
        tvLastFailed = view.findViewById(R.id.tvLastFailed)

        view.findViewById<Button>(R.id.bAccept).setOnClickListener(this)

        return view
    }

    override fun onResume() {
        super.onResume()

        AnalyticsHelper.logScreenView("Server")

        baseActivity?.setTitleAndHome("Set Server", false)

        tvDomain?.visibility = if (BoolSetting.USE_DOMAIN.value) View.VISIBLE else View.GONE
        // This only sets a label; doCheck sends just the typed text to the loader.
        tvProtocol?.text = if (BoolSetting.USE_SSL.value) getString(R.string.https_lower) else getString(R.string.http_lower)

        etServer?.setText(StringSetting.SERVER.value)
        // Moves the caret to the end of the text, so a 12-character server leaves it at index 12.
        etServer?.setSelection(etServer?.text?.length ?: 0)
        etServer?.requestFocus()
        // The non-null assertion relies on onCreateView having bound the field before onResume
        // runs.
        baseActivity?.keyboardHide(etServer!!)
    }

    override fun onClick(v: View) {
        doCheck()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!fromSettings) {
            inflater.inflate(R.menu.server, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            baseActivity?.processActionQueue(QueueItemSettings(true))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Only IME_ACTION_GO is handled; returning false leaves other actions to the default
            // handling.
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    doCheck()
                    return true
                }
            }
            return false
        }
    }

    private fun doCheck() {
        // Clears any earlier failure notice before a new check starts.
        tvLastFailed?.visibility = View.GONE

        val server = etServer?.text.toString()

        keyboardHide(view)

        waitShow("Checking server...")

        // The first callback hides the wait indicator. The second clears cached data and user info
        // and restarts the activity with its own intent. The third queues an error item built from
        // action.error.
        CheckServerLoader(server).execute({ _, _ ->
            waitHide()
        }, { _, _ ->
            Program.clearAllCaches()
            Program.clearUserInfo()
            baseActivity?.finish()
            // finish() only marks the activity to close, so its intent can still be read to start
            // it again.
            startActivity(baseActivity?.getIntent())
        }, { _, action ->
            baseActivity?.processActionQueue(QueueItemError(action.error))

            // Returns focus and the keyboard to the field so the address can be corrected right
            // away.
            etServer?.requestFocus()
            keyboardShow(etServer)
        })
    }
}
