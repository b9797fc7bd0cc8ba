/*
 * Resumes a cancellable continuation from an untyped result: a Failure resumes it with its cause
 * as an exception, while any other value, null included, resumes it normally; cancel forwards a
 * cause.
 */
package coroutines

import futures.Failure
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

class CancellableTask(private val continuation: CancellableContinuation<Any?>) {
    fun resumeWith(result: Any?) =
        continuation.resumeWith(if (result is Failure) Result.failure(result.cause) else Result.success(result))

    fun cancel(cause: Throwable) = continuation.cancel(cause)

    /** Resumes in place when [dispatcher] is the task's own, as that dispatcher's turn. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun resumeOn(dispatcher: CoroutineDispatcher) = with(continuation) { dispatcher.resumeUndispatched(Unit) }
}
