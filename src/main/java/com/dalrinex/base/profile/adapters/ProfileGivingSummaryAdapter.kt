/*
 * Shows one row per fund of the giving summary for ProfileStore's current year. Every call reads
 * the store again, so the row count and the rows follow whatever ProfileGivingSummaryRunnable last
 * stored.
 */
package com.dalrinex.base.profile.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalrinex.base.core.views.DoubleListItem
import com.dalrinex.base.profile.objects.ProfileGivingSummary
import com.dalrinex.base.profile.stores.ProfileStore

/**
 * The funds of the store's current year: the fund over the amount given to it
 */
class ProfileGivingSummaryAdapter : RecyclerView.Adapter<ProfileGivingSummaryAdapter.ViewHolder>() {

    /**
     * The pledge adapter reuses this holder, so both lists show DoubleListItem rows.
     */
    class ViewHolder(val view: DoubleListItem) : RecyclerView.ViewHolder(view)

    /**
     * Recomputed on each access. With no summary for that year, the fallback from
     * getProfileSummaryByYear has no funds, so the count is 0.
     */
    private val funds: List<ProfileGivingSummary.Fund>
        get() = ProfileGivingSummary.getProfileSummaryByYear(ProfileStore.givingProfileSummary, ProfileStore.givingCurrentYear ?: "").funds

    override fun getItemCount(): Int = funds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(DoubleListItem(parent.context, parent))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fund = funds[position]
        holder.view.setTitle(fund.fund)
        holder.view.setDescription(fund.amount)
    }
}
