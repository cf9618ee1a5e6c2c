/*
 * The class is sealed, so a when over it can name every case without an else. Loading is a single
 * object, and Active, Penalized and AwaitingExitPassword each carry the AppConfig.
 */
package com.mirerex.exambrowser.data.model

/** The exam screen's state, held by the exam view model. */
sealed class ExamState {
    object Loading : ExamState()
    data class Active(val config: AppConfig) : ExamState()
    /** A freeze: [remaining] seconds left of the penalty for [violation]. */
    data class Penalized(val violation: ViolationType, val remaining: Int, val config: AppConfig) : ExamState()
    data class AwaitingExitPassword(val config: AppConfig) : ExamState()
    data class SecurityViolation(val reason: String) : ExamState()
    data class UpdateRequired(val url: String) : ExamState()
}
