/*
 * Holds a foreground update's context, spec, worker and dispatcher, plus a future that completes
 * with null rather than a value.
 */
package progress

import android.content.Context
import androidx.work.ListenableWorker
import foreground.ForegroundDispatcher
import futures.SettableFuture
import model.WorkSpec

class ForegroundRunnable(val context: Context, val workSpec: WorkSpec, val worker: ListenableWorker, val updater: ForegroundDispatcher) {
    val future = SettableFuture<Void>()

    companion object {
        const val TAG = "WorkForegroundRunnable"
    }
}
