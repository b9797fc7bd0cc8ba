/*
 * Wraps a running worker with its spec and result future; cleanUp removes its entry from the
 * processor's running map under the processor's lock.
 */
package worker

import androidx.work.ListenableWorker
import futures.SettableFuture
import model.WorkSpec

class WorkerWrapper(val workSpec: WorkSpec, val worker: ListenableWorker, private val processor: Processor) {
    val future = SettableFuture<ListenableWorker.Result>()
    var result: ListenableWorker.Result? = null

    fun cleanUp() {
        synchronized(processor.lock) { processor.running.remove(workSpec.id) }
    }

    companion object {
        const val TAG = "WorkerWrapper"
    }
}
