/*
 * Tests for TaskRunnable kinds that resume a coroutine suspended on a CancellableTask, plus the
 * batching done by BoundedDispatcher. Waiter starts its coroutine undispatched, so by the time its
 * constructor returns, the coroutine is suspended and task is set. The test then runs a job and
 * reads the recorded result or the cancellation flag.
 */
package app.tasks

import android.os.Handler
import android.os.Looper
import coroutines.CancellableTask
import coroutines.ResumptionHandler
import dispatch.BoundedDispatcher
import futures.SettableFuture
import handler.HandlerDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class CoroutineJobsTest {
    /** A coroutine suspended on a CancellableTask. */
    private class Waiter(context: CoroutineContext = Dispatchers.Unconfined) {
        /**
         * This is set inside the suspend block, which runs synchronously because the launch is
         * undispatched.
         */
        lateinit var task: CancellableTask
        var cancelled = false
        /**
         * This stays null until the coroutine resumes. runCatching stores either the value or the
         * thrown exception.
         */
        var result: Result<Any?>? = null

        init {
            // UNDISPATCHED runs the body up to its first suspension on the current thread, even
            // when the context is a dispatcher that would otherwise post.
            CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) {
                result = runCatching {
                    suspendCancellableCoroutine { task = CancellableTask(it); it.invokeOnCancellation { cancelled = true } }
                }
            }
        }
    }

    /**
     * The future is completed by the given block before kind 11 runs, so the job always sees a
     * finished future.
     */
    private fun kind11(complete: SettableFuture<Any>.() -> Unit) =
        Waiter().also { TaskRunnable(11, SettableFuture<Any>().apply(complete), it.task).run() }

    @Test
    fun kind11() {
        assertEquals(5, kind11 { set(5) }.result!!.getOrThrow())
        val failed = kind11 { setException(IOException("io")) }
        assertEquals("io", (failed.result!!.exceptionOrNull() as IOException).message)
        // A CancellationException failure cancels the continuation, which fires
        // invokeOnCancellation, and runCatching still records the exception.
        val cancelled = kind11 { setException(CancellationException()) }
        assertTrue(cancelled.cancelled && cancelled.result!!.exceptionOrNull() is CancellationException)
    }

    // Resumed at once: a dispatched resume would wait for the looper or fail().
    private fun assertResumesOn(dispatcher: CoroutineDispatcher, runnable: (CancellableTask) -> Runnable) {
        val waiter = Waiter(dispatcher)
        runnable(waiter.task).run()
        assertEquals(Unit, waiter.result!!.getOrThrow())
    }

    @Test
    fun kind18() {
        // Any dispatch through this handler fails the test.
        val handler = ResumptionHandler { fail() }
        assertResumesOn(handler) { TaskRunnable(18, handler, it) }
    }

    @Test
    fun kind21() {
        // The main looper is never idled here, so a resume posted to the handler would leave
        // result null.
        val dispatcher = HandlerDispatcher(Handler(Looper.getMainLooper()))
        assertResumesOn(dispatcher) { TaskRunnable(21, it, dispatcher) }
    }

    @Test
    fun kind22() {
        // Turns posted by the dispatcher are collected instead of run, so the test can step
        // through them one by one.
        val turns = ArrayDeque<Runnable>()
        val bounded = BoundedDispatcher(ResumptionHandler(turns::add), 1)
        val ran = mutableListOf<Int>()
        val caught = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val old = thread.uncaughtExceptionHandler
        // Task 3's exception is collected here rather than crashing the test thread. The finally
        // block restores the old handler.
        thread.setUncaughtExceptionHandler { _, e -> caught += e }
        try {
            // All 21 dispatches leave only one queued turn.
            repeat(21) { i -> bounded.dispatch(EmptyCoroutineContext, Runnable { if (i == 3) throw IOException("3"); ran += i }) }
            assertEquals(1, turns.size)
            // The first turn stops after sixteen tasks (0 to 15, with 3 throwing) and queues
            // another turn for the rest.
            turns.removeFirst().run()
            assertEquals((0..15) - 3, ran)
            // The second turn drains 16 to 20. The single reported exception shows that the
            // failure of task 3 did not stop the tasks after it.
            turns.removeFirst().run()
            assertEquals((0..20) - 3, ran)
            assertEquals("3", caught.single().message)
            // Once the queue is drained, a new dispatch has to post a fresh turn.
            bounded.dispatch(EmptyCoroutineContext, Runnable { ran += 21 })
            turns.removeFirst().run()
            assertEquals(21, ran.last())
        } finally {
            thread.uncaughtExceptionHandler = old
        }
    }
}
