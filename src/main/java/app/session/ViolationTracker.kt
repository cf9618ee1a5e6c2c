/*
 * Mutable state of one session with no logic of its own: score is a StateFlow that collectors
 * observe from its start value of 100, violations is a plain list that starts empty, and startTime
 * is taken in epoch milliseconds when the tracker is constructed.
 */
package app.session

import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.flow.MutableStateFlow

/** The running exam session's integrity score and the violations recorded with their severity. */
class ViolationTracker {
    @JvmField
    var startTime: Long = System.currentTimeMillis()

    @JvmField
    val score: MutableStateFlow<Int> = MutableStateFlow(100)

    @JvmField
    val violations: MutableList<Pair<ViolationType, ViolationType.Severity>> = ArrayList()
}
