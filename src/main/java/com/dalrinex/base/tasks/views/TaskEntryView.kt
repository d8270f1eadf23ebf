/*
 * Inflates a two-line item laid out vertically and keeps the Link from the last populate call. The
 * two-argument populate clears the link and uses the hint colour. The four-argument one builds a
 * Link from its type and data and uses the primary colour. A tap reaches the listener only when
 * both a link and a listener are set; both are read at tap time, so setListener may come before or
 * after populate.
 */
package com.dalrinex.base.tasks.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.Common
import com.dalrinex.base.core.objects.Link

/**
 * A task detail row: a title over a value; a value that is a link is coloured and tappable
 */
class TaskEntryView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface TaskEntryListener {
        fun onEntryClick(link: Link)
    }

    private var link: Link? = null
    private var listener: TaskEntryListener? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_double_list_item, this, true)
        setOnClickListener { link?.let { listener?.onEntryClick(it) } }
    }

    fun populate(title: String, value: String?) {
        // Clearing the link stops a reused row from keeping a previous entry's link.
        link = null
        show(title, value, Common.colorHint)
    }

    fun populate(type: Int, data: String?, title: String, value: String?) {
        link = Link(type, data)
        show(title, value, Common.colorPrimary)
    }

    fun setListener(listener: TaskEntryListener) {
        this.listener = listener
    }

    private fun show(title: String, value: String?, color: Int) {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvDescription).apply { text = value; setTextColor(color) }
    }
}
