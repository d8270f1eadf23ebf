package com.dalrinex.base.tasks.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.Common
import com.dalrinex.base.core.helpers.DateTimeHelper
import com.dalrinex.base.tasks.objects.Task

/**
 * A task's row: its description, then its status and due date
 */
class TaskListItemView(context: Context, parent: ViewGroup) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.view_double_list_item, this, true)
    }

    fun populate(task: Task) {
        findViewById<TextView>(R.id.tvTitle).text = task.description
        val due = if (task.due != null) " - Due " + DateTimeHelper.getShortDate(task.due) else ""
        findViewById<TextView>(R.id.tvDescription).text = task.statusText + due
    }

    fun touchDown() {
        setBackgroundColor(Common.colorHighlight)
    }

    fun touchUp() {
        setBackgroundColor(Color.TRANSPARENT)
    }
}
