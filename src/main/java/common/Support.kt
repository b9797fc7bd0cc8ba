package common

import app.tasks.PendingResult
import futures.Failure

object Support {
    /** The value of a finished future; IllegalStateException while it is pending. */
    @JvmStatic
    fun getDone(future: PendingResult?): Any? {
        check(future!!.isDone()) { "Future was expected to be done: $future" }
        return future.get()
    }

    @JvmStatic
    fun failureOf(cause: Throwable) = Failure(cause)
}
