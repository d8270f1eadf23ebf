/*
 * List row view that inflates a one-line layout into itself and sets its text; touchDown and
 * touchUp set and clear a highlight.
 */
package com.dalrinex.base.core.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.Common

/**
 * A list row of one line of text
 */
class SingleListItem(context: Context, parent: ViewGroup) : LinearLayout(context) {

    init {
        // Unlike DoubleListItem no orientation is set, so the LinearLayout default, horizontal,
        // applies.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.view_single_list_item, this, true)
    }

    fun setItemText(text: String) {
        findViewById<TextView>(R.id.tvItemText).text = text
    }

    fun touchDown() {
        setBackgroundColor(Common.colorHighlight)
    }

    fun touchUp() {
        setBackgroundColor(Color.TRANSPARENT)
    }
}
