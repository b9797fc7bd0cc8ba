// Stand-in for androidx.work's ListenableWorker: only the members this project calls.
package androidx.work

import app.tasks.PendingResult
import java.util.UUID

abstract class ListenableWorker(val id: UUID) {
    abstract fun startWork(): PendingResult

    class Result
}
