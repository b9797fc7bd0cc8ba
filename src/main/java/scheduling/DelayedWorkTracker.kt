package scheduling

import model.WorkSpec
import java.util.concurrent.LinkedBlockingQueue

class DelayedWorkTracker(val scheduler: Scheduler) {
    companion object {
        const val TAG = "DelayedWorkTracker"
    }
}

/** Holds the specs whose delay has passed, ready to start. */
class Scheduler {
    val ready = LinkedBlockingQueue<WorkSpec>()

    fun schedule(workSpec: WorkSpec) {
        ready.add(workSpec)
    }
}
