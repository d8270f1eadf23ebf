/*
 * Gson-mapped task or note record. Deserialization fills its scalar fields and its nested
 * SelectedListItem fields. Two helpers turn a status number into a drawable resource ID.
 */
package com.dalrinex.base.tasksv2.objects

import com.google.gson.annotations.Expose
import com.dalrinex.base.R

class MainTaskNote {
    @Expose var taskNoteId = 0
    @Expose var instructions: String? = null
    @Expose var notes: String? = null
    @Expose var dueDate: String? = null
    /**
     * JvmName makes Java callers see getDueDateFormatted and setDueDateFormatted instead of the
     * default accessor names.
     */
    @get:JvmName("getDueDateFormatted") @set:JvmName("setDueDateFormatted")
    @Expose var dueDateFormattedString: String? = null
    /**
     * The private setter leaves Gson's reflective field access as the only way to fill this value
     * from outside the class.
     */
    @Expose var aboutPersonImageUrl : String? = null
        private set
    @Expose var statusId = 0
    @get:JvmName("getIsNote") @set:JvmName("setIsNote")
    @Expose var isNote: Boolean? = null
    @Expose var creatorName: String? = null
    @Expose var aboutPerson = SelectedListItem()
    @Expose var incomingKeywords: ArrayList<SelectedListItem>? = ArrayList()
    @Expose var keywords: ArrayList<SelectedListItem>? = ArrayList()
    @Expose var owner = SelectedListItem()
    @Expose var assignee = SelectedListItem()
    @Expose var role: SelectedListItem? = SelectedListItem()
    @Expose var extraQuestions: ArrayList<ExtraQuestions> = ArrayList()

    /**
     * Reads the stored statusId: 3 gives the green clock, 2 the yellow question mark, and anything
     * else gives null, so callers must handle having no icon.
     */
    val statusIconID: Int?
        get() {
            return if (statusId == 3)
                R.drawable.vector_icon_green_clock
            else if (statusId == 2)
                R.drawable.vector_icon_yellow_question_mark
            else
                null
        }

    /**
     * Unlike statusIconID, this uses the argument rather than the field, and it falls back to the
     * document icon instead of null; for example, 5 gives icons_document.
     */
    fun getStatusIconByStatusId(statusId: Int): Int? {
        return when (statusId) {
            2 -> R.drawable.vector_icon_yellow_question_mark
            3 -> R.drawable.vector_icon_green_clock
            else -> R.drawable.icons_document
        }
    }
}
