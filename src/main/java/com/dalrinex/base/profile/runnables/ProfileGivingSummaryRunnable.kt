package com.dalrinex.base.profile.runnables

import com.dalrinex.base.core.Request
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.profile.objects.ProfileGivingSummary
import com.dalrinex.base.profile.stores.ProfileStore

/**
 * Loads the giving summaries (the server sums the contributions; the funds of the year asked for)
 * and the pledges into ProfileStore; on success the year becomes the store's current year
 */
class ProfileGivingSummaryRunnable(private val year: Int) : LoaderRunnable() {

    private class Giving(val summary: List<ProfileGivingSummary>, val pledges: List<ProfileGivingSummary.Pledge>)

    init {
        setActionGroup(Request.GIVING_SUMMARY.group)
        val loaderAction = LoaderAction(Request.GIVING_SUMMARY)
        loaderAction.addFormValue("data", MobileMessage.create(year))
        addAction(loaderAction)
    }

    override fun onBeginProcess(): Boolean = true

    override fun onActionComplete(loaderAction: LoaderAction): Boolean {
        // Without data nothing in the store changes.
        val data = loaderAction.messageData ?: return false
        val giving = GsonHelper.create().fromJson(data, Giving::class.java)
        ProfileStore.givingProfileSummary = giving.summary
        ProfileStore.givingProfileSummaryPledges = giving.pledges
        // Set only after the reply parsed, so the current year always names the data in the store;
        // 2023 becomes "2023" to match the summaries' year strings.
        ProfileStore.givingCurrentYear = year.toString()
        return true
    }

    override fun onEndProcess() {}
}
