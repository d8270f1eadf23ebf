/*
 * Inflates view_setting into this LinearLayout, the layout the other settings rows also use;
 * populate sets the two texts and returns this view for chaining.
 */
package com.dalrinex.base.settings.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrinex.base.R

/**
 * Settings row of the server connection: its title and the saved server
 */
class SettingServerView(context: Context, parent: ViewGroup) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_setting, this, true)
    }

    /**
     * Can be called again to replace both texts on the same row.
     */
    fun populate(title: String, description: String): SettingServerView {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvDescription).text = description
        return this
    }
}
