/*
 * Inflates the shared view_setting layout into this LinearLayout and fills its title and
 * description; populate returns the view itself, so it can be built and filled in one expression.
 */
package com.dalrinex.base.settings.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.Common

/**
 * Settings row that asks for the account's deletion, titled in red
 */
class SettingAccountDeletionRequestView(context: Context, parent: ViewGroup) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_setting, this, true)
    }

    fun populate(title: String, description: String): SettingAccountDeletionRequestView {
        // The red title sets this row apart from the other rows built on view_setting.
        findViewById<TextView>(R.id.tvTitle).apply { text = title; setTextColor(Common.colorRed) }
        findViewById<TextView>(R.id.tvDescription).text = description
        return this
    }
}
