/*
 * Builds a settings list for a ListView and reacts to taps on its rows by flipping switches,
 * starting a server connection, changing PIN or fingerprint login, updating push registration or
 * requesting account deletion. onCreate fills the settings list once, and SettingsAdapter and
 * onItemClick both index that list by row position, so its order is the display order. Preference
 * changes go to SettingsStore maps and, for login flags, also to the "Preference" shared
 * preferences. Background work reports back through the LoaderListener and ApiListener callbacks
 * this fragment implements, which close the wait indicator or show a result.
 */
package com.dalrinex.base.settings

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.apiv2.util.ApiListener
import com.dalrinex.base.core.application.BaseApplication
import com.dalrinex.base.core.fingerprint.FingerprintHelper
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.core.helpers.ChromeTabHelper
import com.dalrinex.base.core.helpers.SnackBarHelper
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.login.store.AuthorizationStore
import com.dalrinex.base.messages.runnables.CloudMessagesEnableRunnable
import com.dalrinex.base.profile.util.InvolvementUtil
import com.dalrinex.base.server.queue.QueueItemServer
import com.dalrinex.base.settings.api.ServerSettingCalls
import com.dalrinex.base.settings.enums.BoolSetting
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.objects.Setting
import com.dalrinex.base.settings.stores.SettingsStore
import com.dalrinex.base.settings.views.SettingAccountDeletionRequestView
import com.dalrinex.base.settings.views.SettingServerView
import com.dalrinex.base.settings.views.SettingSwitchView

/**
 * Lists the app settings and shows the signed-in user and the build version.
 */
class SettingsFragment : BaseFragment(), LoaderListener,
    AdapterView.OnItemClickListener, View.OnClickListener,
    ApiListener {

    private var lvSettings: ListView? = null
    private var tvSettingsUser: TextView? = null
    private var tvSettingsUserRoles: TextView? = null
    private var tvBuild: TextView? = null
    private var adapter: SettingsAdapter? = null
    /**
     * True when the fragment is opened with "BundleFromServer"; it blocks the server row from
     * queuing a new connection and changes the title bar's home flag.
     */
    private var fromServer = false
    private var settingPIN = false
    private var apiListener: ApiListener? = null

    private val settings: MutableList<Setting> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, or no such key, the field keeps its default of false.
        fromServer = arguments?.getBoolean("BundleFromServer", fromServer) ?: fromServer
        settings.add(Setting(3))

        // Only devices that pass the fingerprint check get the fingerprint row, so row positions
        // after it shift by one.
        if (FingerprintHelper.isFingerprintCompatible()) {
            settings.add(Setting(5))
        }

        // Traced over the four cases: with extra server settings the rows added are 1, 2 and 0
        // whether or not the app is rebranded; without them a non-rebranded app adds only 0 and a
        // rebranded one adds none of these rows.
        if (!SettingsStore.isRebranded && SettingsStore.isServerExtraSettings) {
            settings.add(Setting(1))
            settings.add(Setting(2))
            settings.add(Setting(0))
        } else if (!SettingsStore.isRebranded && !SettingsStore.isServerExtraSettings) {
            settings.add(Setting(0))
        } else if (SettingsStore.isServerExtraSettings) {
            settings.add(Setting(1))
            settings.add(Setting(2))
            settings.add(Setting(0))
        }

        // The account deletion row is offered only while a user is signed in, since its request
        // needs that user's people ID.
        if (AuthorizationStore.hasUser()) {
            settings.add(Setting(7))
        }

        // Stored so the dialog's button callback can pass this fragment to ServerSettingCalls; it
        // is set here, before any view exists, so that callback finds it non-null.
        apiListener = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_settings, container, false)

        adapter = SettingsAdapter(requireContext())
        lvSettings = view.findViewById(R.id.lvSettings)
        lvSettings?.adapter = adapter
        lvSettings?.onItemClickListener = this
        tvSettingsUser = view.findViewById(R.id.tvSettingsUser)
        tvSettingsUserRoles = view.findViewById(R.id.tvSettingsUserRoles)
        tvBuild = view.findViewById(R.id.tvBuild)

        val ivTouchPointPoweredBy: ImageView = view.findViewById(R.id.ivTouchPointPoweredBy)
        ivTouchPointPoweredBy.setOnClickListener(this)

        return view
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenView("Settings")

        // The second argument is the inverse of fromServer.
        if (fromServer) {
            baseActivity?.setTitleAndHome(R.string.settings, false)
        } else {
            baseActivity?.setTitleAndHome(R.string.settings, true)
        }

        // Refreshed on every resume, so name and roles follow sign-in changes made on the login
        // screen.
        updateDisplay()
        baseActivity?.keyboardHide(lvSettings)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.ivTouchPointPoweredBy) {
            ChromeTabHelper.showInChromeTab(activity, Request.getPath(Request.WEBSITE))
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, pos: Int, id: Long) {

        // pos maps straight into settings, matching the order used by SettingsAdapter.
        val setting = settings[pos]
        when (setting.type) {

            // Server connection
            0 -> {
                if (!fromServer) {
                    // Runs the server queue item, which allows the connection and does not show
                    // its result.
                    baseActivity?.processActionQueue(QueueItemServer(allowConnection = true, showResult = false))
                }
            }
            // Plain toggles
            1, 2, 6 -> {
                setting.toggleBoolean()
                adapter?.notifyDataSetChanged()
            }
            // PIN login
            3 -> {
                setting.toggleBoolean()
                adapter?.notifyDataSetChanged()
                // The store is read after the toggle, and a missing or non-Boolean value counts as
                // false. Turning PIN on marks the next login as a first login and opens the login
                // screen; turning it off clears the stored authorization and also turns
                // fingerprint login off.
                if (SettingsStore.booleanMap[BoolSetting.USE_PIN.key] as? Boolean ?: false) {
                    settingPIN = true
                    SettingsStore.booleanMap[BoolSetting.FIRST_LOGIN.key] = true
                    // Written both to the in-memory map and to shared preferences, so the flag is
                    // also saved in the "Preference" file.
                    BaseApplication.getContext().getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putBoolean(BoolSetting.FIRST_LOGIN.key, true).apply()
                    baseActivity?.showLogin()
                } else {
                    AuthorizationStore.clear()
                    SettingsStore.booleanMap[BoolSetting.USE_FINGERPRINT.key] = false
                    BaseApplication.getContext().getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putBoolean(BoolSetting.USE_FINGERPRINT.key, false).apply()
                    adapter?.notifyDataSetChanged()
                    // After clearing authorization there is no user, so the header fields become
                    // empty.
                    updateDisplay()
                }
            }
            // Push notifications
            4 -> {
                setting.toggleBoolean()
                adapter?.notifyDataSetChanged()
                // Sends the new push choice to the server, with a wait indicator until the loader
                // answers.
                updateRegistrationInfo()
            }
            // Fingerprint login
            5 -> {
                setting.toggleBoolean()
                adapter?.notifyDataSetChanged()
                // Only enabling fingerprint login starts the login flow; disabling it just updates
                // the row.
                if (SettingsStore.booleanMap[BoolSetting.USE_FINGERPRINT.key] as? Boolean ?: false) {
                    settingPIN = true
                    SettingsStore.booleanMap[BoolSetting.FIRST_LOGIN.key] = true
                    BaseApplication.getContext().getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putBoolean(BoolSetting.FIRST_LOGIN.key, true).apply()
                    baseActivity?.showLogin()
                }
            }

            // Account deletion request
            7 -> confirmAccountRequestDeletionDialog()
        }
    }

    private fun confirmAccountRequestDeletionDialog() {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setTitle(R.string.account_deletion_title)
            .setMessage(R.string.account_deletion_desc)
            .setPositiveButton(R.string.account_deletion_confirm) { _, _ ->
                ServerSettingCalls(apiListener!!).postAccountDeletionRequest(AuthorizationStore.getAuthorizedUser().getPeopleID())
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
        dialogBuilder.show()
    }

    private fun updateDisplay() {
        tvBuild?.text = "Version: 2022.2.4 (Build:20200193)"
        tvSettingsUser?.text = if (AuthorizationStore.hasUser()) {
            // Shows the authorized user's name followed by the stored USERNAME in parentheses;
            // with no stored USERNAME the parentheses are empty, as in "Name ()".
            String.format("%s (%s)", AuthorizationStore.getAuthorizedUser().getUserName(), (SettingsStore.stringMap[StringSetting.USERNAME.key] as? String).orEmpty())
        } else {
            ""
        }
        tvSettingsUserRoles?.text = if (AuthorizationStore.hasUser()) {
            AuthorizationStore.getAuthorizedUser().getRoleList()
        } else {
            ""
        }
    }

    private fun updateRegistrationInfo() {
        // A missing value is treated as push notifications being off.
        val usePushNotification = if (SettingsStore.booleanMap[BoolSetting.USE_PUSH_NOTIFICATION.key] != null) (SettingsStore.booleanMap[BoolSetting.USE_PUSH_NOTIFICATION.key]) as Boolean else false
        // An unset registration ID is sent as an empty string.
        val userRegistrationInfo: String = (SettingsStore.stringMap[StringSetting.PUSH_NOTIFICATION_ID.key] as String?).orEmpty()
        // 2 subscribes the device, 3 unsubscribes it
        val connectionMode: Int = if (usePushNotification) 2 else 3

        // The indicator is closed by onLoaderSuccess or onLoaderFailed once the runnable reports
        // to this listener.
        waitShow("Updating push notification settings...")
        val runnable = CloudMessagesEnableRunnable(connectionMode, userRegistrationInfo)
        runnable.execute(this)
    }

    override fun onLoaderSuccess(request: LoaderRunnable) {
        waitHide()
    }

    override fun onLoaderFailed(request: LoaderRunnable) {
        waitHide()
    }

    /**
     * Adapter to display the list of settings
     */
    private inner class SettingsAdapter constructor(private val context: Context) :
        BaseAdapter() {
        override fun getCount(): Int {
            return settings.size
        }

        override fun getItem(pos: Int): Any {
            return settings[pos]
        }

        override fun getItemId(pos: Int): Long {
            return 0
        }

        override fun getItemViewType(pos: Int): Int {
            // Each Setting supplies its own view type; ListView only hands back a recycled row of
            // the same type, so the kind checks in getView stay consistent.
            return settings[pos].viewType
        }

        override fun getViewTypeCount(): Int {
            // Covers view types 0, 1 and 2, which are the values getView builds rows for.
            return 3
        }

        override fun getView(pos: Int, converView: View?, parent: ViewGroup): View? {
            var convertView = converView
            val setting = settings[pos]
            // A new row is built by type: 1 is a switch row showing the setting's boolean, 0 is a
            // server row, 2 is an account deletion row.
            if (convertView == null) {
                if (getItemViewType(pos) == 1) {
                    convertView = SettingSwitchView(context, parent).populate(setting.title, setting.description, setting.boolean)
                } else if (getItemViewType(pos) == 0) {
                    convertView = SettingServerView(context, parent).populate(setting.title, setting.description)
                } else if (getItemViewType(pos) == 2) {
                    convertView = SettingAccountDeletionRequestView(context, parent).populate(setting.title, setting.description)
                }
            } else {
                // A recycled switch or server row is refilled with this position's title,
                // description and, for switches, the current value, so it does not show data from
                // the row it used to hold.
                if (convertView is SettingSwitchView) {
                    convertView.populate(setting.title, setting.description, setting.boolean)
                } else if (convertView is SettingServerView) {
                    convertView.populate(setting.title, setting.description)
                }
            }
            return convertView
        }
    }

    // User Deletion Request Results
    override fun onAPISuccess(extraInfo: String) {
        // Shows the success message as a snackbar on the fragment's root view.
        SnackBarHelper.showNotification(view, getString(R.string.account_deletion_request_success), false)
    }

    override fun onAPIFailed() {
        // Closes any wait indicator and shows a server error message on the fragment's view.
        waitHide()
        InvolvementUtil().getServerErrorMessage(view)
    }
}
