/*
 * Keeps work specs and their jobs by generational id and reacts to constraint changes; its lock
 * also serializes notification posts in ForegroundUpdateTask.
 */
package foreground

import constraints.ConstraintsListener
import constraints.ConstraintsTracker
import executor.TaskExecutor
import ids.GenerationalId
import kotlinx.coroutines.Job
import model.WorkSpec
import worker.WorkManagerImpl
import java.util.concurrent.CancellationException

class ForegroundDispatcher(val workManager: WorkManagerImpl, val constraintsTracker: ConstraintsTracker, val taskExecutor: TaskExecutor) : ConstraintsListener {
    val lock = Any()
    val workSpecsById = HashMap<GenerationalId, WorkSpec>()
    val trackedJobs = HashMap<GenerationalId, Job>()

    // Running work whose constraints stop being met is cancelled.
    override fun onConstraintsChanged(workSpec: WorkSpec, met: Boolean) {
        val p = workManager.processor
        // The worker is looked up under the processor's lock and failed outside it; get on that
        // future then throws CancellationException, and a missing worker is skipped.
        if (!met) synchronized(p.lock) { p.findWorker(workSpec.id) }?.future?.setException(CancellationException("Constraints not met"))
    }
}
