/*
 * Robolectric tests for TaskRunnable kinds that drive work execution. They cover starting a worker
 * after a primary future, storing or logging its outcome, scheduling a delayed spec, fetching
 * foreground info, tracking constraints and posting a foreground notification. W supplies its
 * start and foreground info as lambdas and counts its starts. wrap registers a WorkerWrapper in
 * the shared Processor's running map under the spec id. fd builds a ForegroundDispatcher whose
 * executor runs tasks inline, so effects are visible as soon as run() returns.
 */
package app.tasks

import android.app.Notification
import android.app.NotificationManager
import android.util.Log
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import constraints.ConstraintsTracker
import executor.TaskExecutor
import foreground.ForegroundDispatcher
import futures.Failure
import futures.SettableFuture
import ids.WorkIds
import model.WorkSpec
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import progress.ForegroundRunnable
import scheduling.DelayedWorkTracker
import scheduling.Scheduler
import worker.Processor
import worker.WorkManagerImpl
import worker.WorkerWrapper
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class WorkJobsTest {
    /**
     * By default start returns a future that never completes, and info throws.
     */
    class W(val start: () -> PendingResult = { SettableFuture<Any>() }, val info: () -> ForegroundInfo = { error("") }) : Worker(UUID.randomUUID()) {
        var starts = 0
        override fun startWork() = start().also { starts++ }
        override val foregroundInfo get() = info()
    }

    private val p = Processor()
    private val spec = WorkSpec("w1", "Sync", setOf("net"))
    /**
     * This is an already-finished future, for jobs that only need their primary future to be done.
     */
    private val done = SettableFuture<Void>().apply { set(null) }
    private val app = RuntimeEnvironment.getApplication()

    private fun wrap(w: W = W(), s: WorkSpec = spec) = WorkerWrapper(s, w, p).also { p.running[s.id] = it }
    private fun fd() = ForegroundDispatcher(WorkManagerImpl(p), ConstraintsTracker(), TaskExecutor(Runnable::run))
    /**
     * Reads the Failure that a failed SettableFuture holds as its value. The cast throws if the
     * future succeeded or is still pending.
     */
    private fun cause(f: SettableFuture<*>) = (f.value as Failure).cause
    /**
     * Whatever the outcome, kind 9 must remove the wrapper from the processor.
     */
    private fun run9(w: WorkerWrapper) = TaskRunnable(9, "job", w).run().also { assertNull(p.findWorker(spec.id)) }
    private fun logged(msg: String, level: Int) = ShadowLog.getLogsForTag(WorkerWrapper.TAG).any { it.msg == msg && it.type == level }

    @Test fun startsAfterPrimary() {
        val r = Result()
        val w = W({ SettableFuture<Any>().apply { set(r) } })
        val wrapper = wrap(w)
        val primary = SettableFuture<Void>()
        // The direct executor runs the listener inside primary.set, so the start is observable on
        // the very next line.
        primary.addListener(TaskRunnable(8, primary, wrapper), Runnable::run)
        assertEquals(0, w.starts)
        primary.set(null)
        assertEquals(1, w.starts)
        assertSame(r, wrapper.future.get())
    }

    @Test fun failedWrapperOrStart() {
        val w = W()
        // A wrapper future that has already failed means the worker is never started.
        TaskRunnable(8, done, wrap(w).apply { future.setException(IOException()) }).run()
        assertEquals(0, w.starts)
        val e = IllegalStateException()
        // If startWork throws, that same exception must land on the wrapper's future.
        val wrapper = wrap(W({ throw e }))
        TaskRunnable(8, done, wrapper).run()
        assertSame(e, cause(wrapper.future))
    }

    @Test fun storesResult() {
        val r = Result()
        val w = wrap().apply { future.set(r) }
        run9(w)
        assertSame(r, w.result)
    }

    @Test fun nullFailedOrCancelled() {
        val r = Result()
        // A future completing with null must keep the result that was set earlier, not overwrite
        // it.
        val w = wrap().apply { result = r; future.set(null) }
        run9(w)
        assertSame(r, w.result)
        // A failure is logged at ERROR and a cancellation at INFO, each with its own message.
        run9(wrap().apply { future.setException(IOException()) })
        assertTrue(logged("job failed because it threw an exception/error", Log.ERROR))
        run9(wrap().apply { future.setException(CancellationException()) })
        assertTrue(logged("job was cancelled", Log.INFO))
    }

    @Test fun delayedSpecScheduled() {
        val t = DelayedWorkTracker(Scheduler())
        // Kind 10 is expected to put the spec on the scheduler's ready queue.
        TaskRunnable(10, spec, t).run()
        assertSame(spec, t.scheduler.ready.poll())
    }

    @Test fun foregroundInfoOrError() {
        val info = ForegroundInfo(1, Notification())
        val f = SettableFuture<ForegroundInfo>()
        TaskRunnable(12, f, W(info = { info })).run()
        assertSame(info, f.get())
        val e = IllegalStateException()
        val g = SettableFuture<ForegroundInfo>()
        // An exception from the foregroundInfo getter becomes the future's failure.
        TaskRunnable(12, g, W(info = { throw e })).run()
        assertSame(e, cause(g))
    }

    @Test fun tracksConstraints() {
        val w = wrap()
        val d = fd()
        // The constraints are already met when kind 15 starts tracking.
        d.constraintsTracker.met.value = setOf("net")
        TaskRunnable(15, spec.id, d).run()
        val key = WorkIds.generationalIdOf(spec)
        assertSame(spec, d.workSpecsById[key])
        // Tracking is active and the work is still running while the constraints hold.
        assertTrue(d.trackedJobs[key]!!.isActive && !w.future.isDone())
        // Once the constraints stop holding, the running work's future is cancelled.
        d.constraintsTracker.met.value = emptySet()
        assertTrue(cause(w.future) is CancellationException)
    }

    @Test fun skipsUnconstrainedOrStopped() {
        val d = fd()
        // No wrapper is running for w1 in this test, so kind 15 must not track it.
        TaskRunnable(15, spec.id, d).run()
        wrap(s = WorkSpec("w2", "Sync"))
        // w2 is running but was built without constraints, so it is skipped too.
        TaskRunnable(15, "w2", d).run()
        assertTrue(d.workSpecsById.isEmpty() && d.trackedJobs.isEmpty())
    }

    @Test fun showsNotification() {
        val w = W()
        val r = ForegroundRunnable(app, spec, w, fd())
        val n = Notification()
        // The notification is expected under the worker id as tag and 7 as id, and the runnable's
        // future completes.
        TaskRunnable(20, SettableFuture<ForegroundInfo>().apply { set(ForegroundInfo(7, n)) }, r).run()
        assertSame(n, shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(w.id.toString(), 7))
        assertTrue(r.future.isDone())
        val missing = ForegroundRunnable(app, spec, w, fd())
        // A primary future that finished with null, so with no ForegroundInfo, must fail the
        // runnable's future with IllegalStateException.
        TaskRunnable(20, done, missing).run()
        assertTrue(cause(missing.future) is IllegalStateException)
    }
}
