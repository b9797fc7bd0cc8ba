package app.tasks

import java.util.concurrent.Executor

/** A future whose value is not typed; listeners run on their executor once it completes. */
interface PendingResult {
    fun isDone(): Boolean

    /** Blocks until done; a failure throws ExecutionException, a cancellation CancellationException. */
    fun get(): Any?

    fun addListener(listener: Runnable, executor: Executor)
}
