package com.dalrinex.base.tasksv2.objects

import com.google.gson.annotations.Expose

/**
 * A further question asked with a task note, and its answer
 */
class ExtraQuestions {
    /**
     * Both fields stay null when the server leaves them out.
     */
    @Expose var question: String? = null
    @Expose var answer: String? = null
}
