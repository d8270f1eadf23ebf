/*
 * Shows one row per pledge stored in ProfileStore. The description formats the pledged and given
 * amounts into the pledged_given string.
 */
package com.dalrinex.base.profile.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalrinex.base.R
import com.dalrinex.base.core.views.DoubleListItem
import com.dalrinex.base.profile.stores.ProfileStore

/**
 * The stored pledges: the fund over what was pledged and what was given toward it
 */
class ProfileGivingSummaryPledgeAdapter : RecyclerView.Adapter<ProfileGivingSummaryAdapter.ViewHolder>() {

    /**
     * Read from the store on each call, so the adapter has no copy of its own.
     */
    override fun getItemCount(): Int = ProfileStore.givingProfileSummaryPledges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProfileGivingSummaryAdapter.ViewHolder(DoubleListItem(parent.context, parent))

    override fun onBindViewHolder(holder: ProfileGivingSummaryAdapter.ViewHolder, position: Int) {
        val pledge = ProfileStore.givingProfileSummaryPledges[position]
        holder.view.setTitle(pledge.fund)
        // Pledged is the first format argument and given is the second.
        holder.view.setDescription(holder.view.context.getString(R.string.pledged_given, pledge.pledged, pledge.given))
    }
}
