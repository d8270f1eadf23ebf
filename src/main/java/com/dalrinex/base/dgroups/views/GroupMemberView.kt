package com.dalrinex.base.dgroups.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrinex.base.R
import com.dalrinex.base.core.Common
import com.dalrinex.base.dgroups.objects.GroupMember
import com.dalrinex.base.dgroups.objects.Person

/**
 * A list row of a group member or of a person waiting for a group
 */
class GroupMemberView(context: Context) : LinearLayout(context) {

    /**
     * Whether setDisplay(member) adds the member's absences to their role
     */
    private var showAbsentee = false

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.view_double_list_item, this, true)
    }

    fun setShowAbsentee(show: Boolean) {
        showAbsentee = show
    }

    fun setDisplay(member: GroupMember) {
        findViewById<TextView>(R.id.tvTitle).text = member.name
        findViewById<TextView>(R.id.tvDescription).text =
            if (showAbsentee) "${member.role}, absent ${member.absences} times" else member.role
    }

    /**
     * @param showWaiting the second line names the course the person waits for instead of their email
     */
    fun setDisplay(person: Person, showWaiting: Boolean) {
        findViewById<TextView>(R.id.tvTitle).text = person.name
        findViewById<TextView>(R.id.tvDescription).text = if (showWaiting) "Waiting for ${person.course}" else person.email
    }

    fun touchDown() {
        setBackgroundColor(Common.colorHighlight)
    }

    fun touchUp() {
        setBackgroundColor(Color.TRANSPARENT)
    }
}
