/*
 * Tells a listener, on each emitted set of met constraints, whether a spec's constraints all hold.
 */
package constraints

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.WorkSpec

/** The constraints the device meets now. */
class ConstraintsTracker {
    val met = MutableStateFlow(emptySet<String>())
}

interface ConstraintsListener {
    fun onConstraintsChanged(workSpec: WorkSpec, met: Boolean)
}

object ConstraintListening {
    fun listen(tracker: ConstraintsTracker, workSpec: WorkSpec, dispatcher: CoroutineDispatcher, listener: ConstraintsListener) =
        CoroutineScope(dispatcher).launch {
            // The current set arrives first, initially empty; a spec without constraints reports
            // met for every set, as containsAll of nothing is true.
            tracker.met.collect { listener.onConstraintsChanged(workSpec, it.containsAll(workSpec.constraints)) }
        }
}
