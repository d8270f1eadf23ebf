package com.dalrinex.base.checkin.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.checkin.interfaces.OnCheckinChangedListener
import com.dalrinex.base.checkin.objects.CheckInOrganization
import com.dalrinex.base.checkin.stores.CheckInStore
import com.dalrinex.base.core.Common

/**
 * View for displaying an organization that requires a family member to be checked in
 */
class CheckInFamilyMemberOrgView(context: Context, parent: ViewGroup) : FrameLayout(context), View.OnClickListener {

    private val ivStatus: ImageView
    private val tvTime: TextView
    private val tvGuest: TextView
    private val tvOrg: TextView
    private val vDivider: View

    private var org: CheckInOrganization = CheckInOrganization()
    private var hideDivider: Boolean = false
    private var peopleID: Int = 0
    private lateinit var changeListener: OnCheckinChangedListener

    override fun onClick(v: View) {
        //check if org is active
        if (org.id > 0) {
            //if the org is not currently checked in
            if (!org.checkedIn) {
                //toggle checked state
                org.checkedInNow = !org.checkedInNow

                //update queue
                CheckInStore.pendingCheckInChanged = true

                //call change listener
                changeListener.onChange()
            }
            //update the display to adjust the images
            updateDisplay()
            //force an update to the display
            invalidate()
        }
    }

    /**
     * Populates the view with an organization and flags that determine the layout
     * @param org organization to display
     * @param hideDivider true if the divider line on the bottom of the view should be hidden
     * @param peopleID ID for the family member that is currently checking in
     */
    fun populate(org: CheckInOrganization, hideDivider: Boolean, peopleID: Int) : CheckInFamilyMemberOrgView {
        // Keeps a reference to the caller's object, so toggling checkedInNow in onClick changes
        // the shared org.
        this.org = org
        this.hideDivider = hideDivider
        this.peopleID = peopleID

        updateDisplay()

        return this
    }

    /**
     * Sets the listener to call if a valid change is made
     */
    fun setOnChangeListener(changedListener: OnCheckinChangedListener) {
        // Must be called before a tap on an active, not yet checked-in org, or onClick touches an
        // uninitialized lateinit and throws.
        changeListener = changedListener
    }

    //Updates the graphics and font colors depending on the checked in state
    fun updateDisplay() {
        // An id of 0 marks an inactive row, which gets no status icon and ignores taps.
        ivStatus.visibility = View.VISIBLE
        if (org.id == 0) {
            //org has no ID and is inactive
            ivStatus.visibility = View.INVISIBLE
        } else if (org.checkedInNow) {
            //org is being checked in now
            ivStatus.setImageResource(R.drawable.vector_checked_in_green)
        } else if (org.checkedIn) {
            //org is currently checked in
            ivStatus.setImageResource(R.drawable.vector_checked_in_blue)
        } else {
            //org is not checked in and family member is not active for org
            ivStatus.setImageResource(R.drawable.vector_checked_out)
        }

        tvTime.text = org.timeDate
        tvOrg.text = org.name

        // Members get the primary color, active guests keep whatever color the layout gave them,
        // and inactive rows are reset to black with their time hidden.
        tvTime.visibility = View.VISIBLE
        if (org.member) {
            //is a family member
            tvTime.setTextColor(Common.colorPrimary)
            tvOrg.setTextColor(Common.colorPrimary)
            tvGuest.visibility = View.INVISIBLE
        } else if (org.id > 0) {
            //is a guest of a family member
            tvGuest.visibility = View.VISIBLE
        } else {
            //is something else
            tvTime.setTextColor(Common.colorBlack)
            tvOrg.setTextColor(Common.colorBlack)
            tvGuest.visibility = View.INVISIBLE
            tvTime.visibility = View.INVISIBLE
        }

        // Checked on every refresh because the same view may be populated again with a different
        // flag.
        vDivider.visibility = if (hideDivider) View.INVISIBLE else View.VISIBLE
    }

    init {
        //create using inflater
        val inflater = LayoutInflater.from(context)
        // Inflated against the parent for its layout params but not attached to it; the result is
        // added to this FrameLayout below.
        val view = inflater.inflate(R.layout.view_checkin_family_member_org, parent, false)

        //populate fields
        this.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        ivStatus = view.findViewById(R.id.ivStatus)
        tvTime = view.findViewById(R.id.tvTime)
        tvGuest = view.findViewById(R.id.tvGuest)
        tvOrg = view.findViewById(R.id.tvOrg)
        vDivider = view.findViewById(R.id.vDivider)

        //add details to display
        view.setOnClickListener(this)
        addView(view)
    }
}
