/*
 * Draws the family held in CheckInStore as one name row per member followed by one organization
 * view each, loading the family from the server first when the stored one has expired. A toggled
 * organization view calls onChange, which rebuilds CheckInStore.pendingCheckIn. The Check In
 * button posts that list, and the family in the answer replaces the stored one and is redrawn.
 */
package com.dalrinex.base.checkin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.checkin.interfaces.OnCheckinChangedListener
import com.dalrinex.base.checkin.loaders.CheckInFamilyLoader
import com.dalrinex.base.checkin.objects.CheckInFamily
import com.dalrinex.base.checkin.objects.CheckinPending
import com.dalrinex.base.checkin.stores.CheckInStore
import com.dalrinex.base.checkin.views.CheckInFamilyMemberOrgView
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.core.helpers.SnackBarHelper
import com.dalrinex.base.core.message.MobileMessage

/**
 * Lists the family's members with their organizations; toggled ones are checked in with the
 * Check In button
 */
class SelfCheckInFragment : BaseFragment(), OnCheckinChangedListener {

    /**
     * Null until onCreateView runs; updateDisplay returns without drawing while it is null.
     */
    private var llFamily: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_self_check_in, container, false)
        llFamily = view.findViewById(R.id.llFamily)
        view.findViewById<Button>(R.id.bCheckIn).setOnClickListener {
            // The pending list is serialized when the button is pressed, so it holds whatever
            // onChange last built from the toggles.
            load(CheckInFamilyLoader("/MobileAPIv2/CheckIn", MobileMessage.createWithDataToJSON(CheckInStore.pendingCheckIn)))
        }

        // A missing argument is logged as an empty string.
        AnalyticsHelper.logEvent("Checkin_From", arguments?.getString("Checkin_From") ?: "")

        //the family is kept for a day
        if (CheckInStore.expired) {
            load(CheckInFamilyLoader("/MobileAPIv2/CheckInFamily", MobileMessage.create()))
        } else {
            updateDisplay()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        baseActivity?.setTitleAndHome(R.string.check_in, true)
    }

    /**
     * Posts the message; the family the server answers with replaces the stored one
     */
    private fun load(loader: CheckInFamilyLoader) {
        waitShow(getString(R.string.check_in_wait))
        // The first callback hides the wait dialog. The second stores the answered family and
        // clears the pending list, so the redraw starts with nothing pending. The third shows the
        // error as a warning.
        loader.execute({ _, _ -> waitHide() }, { _, action ->
            CheckInStore.family = action.results as CheckInFamily
            CheckInStore.pendingCheckIn.clear()
            updateDisplay()
        }, { _, action -> SnackBarHelper.showWarning(view, action.error.message) })
    }

    private fun updateDisplay() {
        val list = llFamily ?: return
        list.removeAllViews()
        for (member in CheckInStore.family.members) {
            list.addView(TextView(list.context).apply { text = member.name })
            for ((index, org) in member.orgs.withIndex()) {
                // The second argument is true only for a member's last organization; with three
                // organizations only index 2 passes true.
                val orgView = CheckInFamilyMemberOrgView(list.context, list).populate(org, index == member.orgs.size - 1, member.id)
                // Each organization view calls back here, so any toggle rebuilds the whole pending
                // list.
                orgView.setOnChangeListener(this)
                list.addView(orgView)
            }
        }
    }

    /**
     * Rebuilds the pending check-ins from the toggled organizations
     */
    override fun onChange() {
        // The list is rebuilt from every checkedInNow flag rather than edited one entry at a time,
        // so it always matches the toggles. Two members with one toggled organization each give
        // two entries.
        CheckInStore.pendingCheckIn.clear()
        for (member in CheckInStore.family.members) {
            for (org in member.orgs) {
                if (org.checkedInNow) CheckInStore.pendingCheckIn.add(CheckinPending(member.id, org.id))
            }
        }
        CheckInStore.pendingCheckInChanged = false
    }
}
