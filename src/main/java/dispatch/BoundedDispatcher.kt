package dispatch

import app.tasks.TaskRunnable
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/** Runs queued blocks on [target] with at most [parallelism] workers, each a kind 22 TaskRunnable. */
class BoundedDispatcher(val target: CoroutineDispatcher, private val parallelism: Int) : CoroutineDispatcher() {
    private val queue = ArrayDeque<Runnable>()
    private var workers = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val first = synchronized(queue) {
            queue.add(block)
            if (workers == parallelism) return
            workers++
            queue.removeFirst()
        }
        target.dispatch(this, TaskRunnable(22, first, this))
    }

    /** The next queued block, or null, which frees the caller's worker slot. */
    fun nextTask() = synchronized(queue) { queue.removeFirstOrNull().also { if (it == null) workers-- } }
}
