/*
 * Inflates view_setting into this LinearLayout and fills its title, description and check box;
 * populate returns this view so it can be added directly.
 */
package com.dalrinex.base.settings.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrinex.base.R

/**
 * Settings row with a title, a description and an on/off box
 */
class SettingSwitchView(context: Context, parent: ViewGroup) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_setting, this, true)
    }

    fun populate(title: String, description: String, value: Boolean): SettingSwitchView {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvDescription).text = description
        // Of the rows sharing view_setting, only this one touches cbValue, making it visible and
        // setting its state.
        findViewById<CheckBox>(R.id.cbValue).apply { visibility = VISIBLE; isChecked = value }
        return this
    }
}
