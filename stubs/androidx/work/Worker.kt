// Stand-in for androidx.work's Worker: only the members this project calls.
package androidx.work

import java.util.UUID

abstract class Worker(id: UUID) : ListenableWorker(id) {
    abstract val foregroundInfo: ForegroundInfo
}
