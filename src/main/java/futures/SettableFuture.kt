/*
 * A one-shot settable future: the first completion stores a value or Failure, releases the latch
 * that get blocks on, and runs each queued listener on its executor. Because addListener and
 * complete share the listeners lock, every listener runs exactly once, whether it was added before
 * or after completion.
 */
package futures

import app.tasks.PendingResult
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

class SettableFuture<V> : PendingResult {
    /** Null while pending, then the value or a [Failure]. */
    @Volatile
    var value: Any? = null
        private set
    private val done = CountDownLatch(1)
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    override fun isDone() = done.count == 0L

    fun set(result: V?) = complete(result)

    /** A CancellationException cancels the future. */
    fun setException(cause: Throwable) = complete(Failure(cause))

    /** Completes with [other]'s outcome once [other] completes. */
    fun setFuture(other: PendingResult) = other.addListener({
        // Runs directly on whichever thread delivers other's listener, as the executor is
        // Runnable::run; a thrown CancellationException is kept as the cause, so get here rethrows
        // it as cancellation.
        complete(try {
            other.get()
        } catch (e: ExecutionException) {
            Failure(e.cause ?: e)
        } catch (e: Throwable) {
            Failure(e)
        })
    }, Runnable::run)

    override fun addListener(listener: Runnable, executor: Executor) {
        synchronized(listeners) {
            if (!isDone()) {
                listeners.add(listener to executor)
                return
            }
        }
        executor.execute(listener)
    }

    override fun get(): Any? {
        done.await()
        val outcome = value
        if (outcome !is Failure) return outcome
        throw outcome.cause as? CancellationException ?: ExecutionException(outcome.cause)
    }

    private fun complete(outcome: Any?): Boolean {
        val waiting = synchronized(listeners) {
            // A second completion returns false and leaves the first outcome in place.
            if (isDone()) return false
            value = outcome
            done.countDown()
            listeners.toList().also { listeners.clear() }
        }
        waiting.forEach { (listener, executor) -> executor.execute(listener) }
        return true
    }
}
