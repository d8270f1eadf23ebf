package com.dalrinex.base.tasksv2.objects

import com.google.gson.annotations.Expose

/**
 * A person, keyword or role a task note names: its id and display name
 */
class SelectedListItem {
    /**
     * id stays 0 and name null when the server leaves them out.
     */
    @Expose var id = 0
    @Expose var name: String? = null
}
