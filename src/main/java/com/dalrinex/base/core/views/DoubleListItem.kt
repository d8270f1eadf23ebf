/*
 * List row view that inflates a two-line layout into itself and fills its title and description;
 * touchDown and touchUp set and clear a highlight while the row is pressed.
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
 * A list row of a title over a description
 */
open class DoubleListItem(context: Context) : LinearLayout(context) {

    constructor(context: Context, parent: ViewGroup) : this(context)

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Attaching to this makes the layout's views children of the row, which setTitle and
        // setDescription then find by id.
        LayoutInflater.from(context).inflate(R.layout.view_double_list_item, this, true)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    fun setDescription(description: String) {
        findViewById<TextView>(R.id.tvDescription).text = description
    }

    fun touchDown() {
        setBackgroundColor(Common.colorHighlight)
    }

    /**
     * Transparent, not the row's earlier background, so any background set before touchDown is
     * lost.
     */
    fun touchUp() {
        setBackgroundColor(Color.TRANSPARENT)
    }
}
