/*
 * List row view showing either a group or one meeting as a title over a second line, with a help
 * line under them that can be shown or hidden; touchDown and touchUp set and clear a highlight
 * background.
 */
package com.dalrinex.base.dgroups.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.Common
import com.dalrinex.base.core.helpers.DateTimeHelper
import com.dalrinex.base.dgroups.objects.Group
import com.dalrinex.base.dgroups.objects.Meeting

/**
 * A list row of a group (with its current meeting) or of a meeting, over an optional help line
 */
class GroupListView(context: Context, parent: ViewGroup) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Attached to this row so setDisplay and showHelpMessage find the title, description and
        // help views by id.
        LayoutInflater.from(context).inflate(R.layout.view_group_list, this, true)
    }

    fun setDisplay(group: Group, meeting: Meeting?) {
        findViewById<TextView>(R.id.tvTitle).text = group.name
        // With a current meeting the line shows its title and short date and time; with none, the
        // group's description. A meeting with no date gives its title, a comma and nothing after
        // it.
        findViewById<TextView>(R.id.tvDescription).text =
            if (meeting == null) group.description else "${meeting.title}, ${DateTimeHelper.getShortDateTime(meeting.date)}"
    }

    fun setDisplay(meeting: Meeting) {
        findViewById<TextView>(R.id.tvTitle).text = meeting.title
        findViewById<TextView>(R.id.tvDescription).text = DateTimeHelper.getShortDateTime(meeting.date)
    }

    fun showHelpMessage(show: Boolean, message: String) {
        val tvHelp = findViewById<TextView>(R.id.tvHelp)
        tvHelp.text = message
        // GONE, not INVISIBLE, so a hidden help line takes no space; the text is set either way.
        tvHelp.visibility = if (show) VISIBLE else GONE
    }

    fun showHelpMessage(show: Boolean, messageID: Int) {
        // Resolves the string resource id with the row's own context.
        showHelpMessage(show, context.getString(messageID))
    }

    fun touchDown() {
        setBackgroundColor(Common.colorHighlight)
    }

    fun touchUp() {
        setBackgroundColor(Color.TRANSPARENT)
    }
}
