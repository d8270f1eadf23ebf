/*
 * Shows a signed-in profile's giving summary for one year: the total contributed, fund and pledge
 * lists, and a button to pick another year. On each resume it picks the year saved in
 * ProfileStore, or the calendar year if none is saved, shows a wait indicator and runs
 * ProfileGivingSummaryRunnable with this fragment as listener. When the load succeeds,
 * updateDisplay refreshes the views from ProfileStore. currentYearSelected is shared by the year
 * picker, updateDisplay and the statement menu item, so each of them works on the year last
 * displayed.
 */
package com.dalrinex.base.profile

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalrinex.base.R
import com.dalrinex.base.core.fragment.base.BaseFragment
import com.dalrinex.base.core.helpers.AnalyticsHelper
import com.dalrinex.base.core.loaders.LoaderListener
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.profile.adapters.ProfileGivingSummaryAdapter
import com.dalrinex.base.profile.adapters.ProfileGivingSummaryPledgeAdapter
import com.dalrinex.base.profile.objects.ProfileGivingSummary
import com.dalrinex.base.profile.runnables.ProfileGivingSummaryRunnable
import com.dalrinex.base.profile.stores.ProfileStore
import com.dalrinex.base.profile.util.ProfileUtil

import java.util.Calendar

class ProfileGivingSummaryFragment : BaseFragment(), LoaderListener {

    // VIEW
    private var currentYearSelected: String = ""
    private var tvGivingStats: TextView? = null
    private var tvGivingTotalContrib: TextView? = null
    /**
     * Shown only while ProfileStore holds at least one pledge; see updateDisplay.
     */
    private var vGivingPledgeHeaders: View? = null
    private var bYear: Button? = null
    private var bViewSwitch: Button? = null
    private var bGivingMakeGift: Button? = null
    private var bGivingRecurringGift: Button? = null
    private var bGivingViewStatementOp: Button? = null
    /**
     * Both adapters are created here without data; this class only calls notifyDataSetChanged on
     * them.
     */
    private var adapterFunds: ProfileGivingSummaryAdapter? = null
    private var adapterPledges: ProfileGivingSummaryPledgeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the statement menu item never
        // appears.
        setHasOptionsMenu(true)

        // analytics
        AnalyticsHelper.logScreenView("Profile: Giving Summary")

        baseActivity?.setTitleAndHome(getString(R.string.my_giving), true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile_giving_summary, container, false)

        // Setup The Adapters For Funds And Pledges
        this.adapterFunds = ProfileGivingSummaryAdapter()
        this.adapterPledges = ProfileGivingSummaryPledgeAdapter()

        //Setup Labels
        tvGivingStats = view.findViewById<TextView>(R.id.tvGivingStats)
        tvGivingTotalContrib = view.findViewById<TextView>(R.id.tvGivingContribAmount)
        bYear = view.findViewById<Button>(R.id.bGivingYear)
        bViewSwitch = view.findViewById<Button>(R.id.bGivingViewSwitch)
        bViewSwitch?.setText(R.string.summary)
        bGivingMakeGift = view.findViewById<Button>(R.id.bGivingMakeGift)
        bGivingRecurringGift = view.findViewById<Button>(R.id.bGivingRecurringGift)
        bGivingViewStatementOp = view.findViewById<Button>(R.id.bGivingViewStatementOp)

        vGivingPledgeHeaders = view.findViewById<View>(R.id.vGivingPledgeHeaders)

        //Setup the recycler view for the funds
        val recyclerViewFunds = view.findViewById<RecyclerView>(R.id.rvFundItems)
        recyclerViewFunds.adapter = adapterFunds
        recyclerViewFunds.layoutManager = LinearLayoutManager(activity)
        recyclerViewFunds.itemAnimator = DefaultItemAnimator()

        //Setup the recycler view for the pledges
        val recyclerViewPledges = view.findViewById<RecyclerView>(R.id.rvPledgeItems)
        recyclerViewPledges.adapter = adapterPledges
        recyclerViewPledges.layoutManager = LinearLayoutManager(activity)
        recyclerViewPledges.itemAnimator = DefaultItemAnimator()

        return view
    }

    override fun onResume() {
        super.onResume()

        waitShow("Fetching giving summary...")
        // A null or empty stored year falls back to the device's current year. A stored value must
        // parse as an integer, or toInt throws.
        if (ProfileStore.givingCurrentYear == null || ProfileStore.givingCurrentYear!!.isEmpty()) {
            //we don't have a year from last time so let's default to this year
            val year = Calendar.getInstance().get(Calendar.YEAR).toString()
            currentYearSelected = year
            // Passing this fragment as listener means onLoaderSuccess or onLoaderFailed hides the
            // wait indicator shown above.
            ProfileGivingSummaryRunnable(year.toInt()).execute(this)
        } else {
            //we have a year from last time, use it
            currentYearSelected = ProfileStore.givingCurrentYear!!
            ProfileGivingSummaryRunnable(currentYearSelected.toInt()).execute(this)
        }

        // On Year Click
        bYear?.setOnClickListener {

            Log.d("PGF", "year is pressed")

            val list = ProfileGivingSummary.yearsAvailable(ProfileStore.givingProfileSummary)
            val listArray = ArrayList(list)
            // The dialog lists years in reverse of the order yearsAvailable returns: if it gives
            // a, b, c, the user sees c, b, a.
            listArray.reverse()

            val years: Array<String> = listArray.toTypedArray()

            // Throws if the fragment is not attached when the button is pressed.
            val ab = AlertDialog.Builder(context!!)
            ab.setTitle(R.string.please_select_a_year)

            // on Click
            ab.setItems(years
            ) { dialog, which ->
                val year = years[which].toInt()
                // A picked year loads through an anonymous listener, so no wait indicator is shown
                // and a failure changes nothing. On success, updateDisplay gets the picked year
                // string, which also becomes currentYearSelected.
                ProfileGivingSummaryRunnable(year).execute(object : LoaderListener {
                    override fun onLoaderSuccess(request: LoaderRunnable) {
                        updateDisplay(years[which])
                    }

                    override fun onLoaderFailed(request: LoaderRunnable) { }
                })
            }
            // Cancel sits in the positive button slot with a literal label.
            ab.setPositiveButton("Cancel") { dialog, whichButton -> dialog.cancel() }
            ab.show()
            // Runs right after the dialog is shown, before any choice, so the views refresh with
            // the year already selected.
            updateDisplay(currentYearSelected)
        }

        //Display Dialog to switch view
        bViewSwitch?.setOnClickListener { ProfileUtil().getViewSwitchDialog(baseActivity, context) }

        bGivingMakeGift?.setOnClickListener { ProfileUtil().oneTimeGift(context) }

        bGivingRecurringGift?.setOnClickListener { ProfileUtil().recurringGift(context) }

        bGivingViewStatementOp?.setOnClickListener { ProfileUtil().getStatementOptionsDialog(context) }

        // Fills the views from whatever ProfileStore holds now, before the load finishes;
        // onLoaderSuccess refreshes them again afterwards.
        updateDisplay(currentYearSelected)
    }

    internal fun updateDisplay(yearWanted: String) {
        bYear?.text = yearWanted
        adapterFunds?.notifyDataSetChanged()
        adapterPledges?.notifyDataSetChanged()

        currentYearSelected = yearWanted
        // The total comes from the store's summary entry matching the year string, such as "2023"
        // picked from the dialog.
        tvGivingTotalContrib?.text = ProfileGivingSummary.getProfileSummaryByYear(ProfileStore.givingProfileSummary, yearWanted).total

        // Header visibility follows the size of the whole pledge list in the store, not the
        // selected year.
        if (ProfileStore.givingProfileSummaryPledges.size == 0) {
            vGivingPledgeHeaders?.visibility = View.GONE
        } else {
            vGivingPledgeHeaders?.visibility = View.VISIBLE
        }
    }


    /**
     * Works for the initial load only: the year is not taken from the request but from
     * currentYearSelected.
     */
    override fun onLoaderSuccess(request: LoaderRunnable) {
        waitHide()
        updateDisplay(currentYearSelected)
    }

    /**
     * On failure only the wait indicator is hidden, and the views keep their earlier values.
     */
    override fun onLoaderFailed(request: LoaderRunnable) {
        waitHide()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.giving_pdf, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.profileGivingPDF) {
            AnalyticsHelper.logEvent("Profile","Statement")
            // The statement dialog uses the year currently displayed, so it follows the latest
            // pick or resume.
            ProfileUtil().getStatementDialog(baseActivity, context, currentYearSelected)
            return true
        } else return super.onOptionsItemSelected(item)
    }

}
