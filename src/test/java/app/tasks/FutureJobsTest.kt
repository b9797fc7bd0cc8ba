/*
 * Plain JUnit tests for TaskRunnable kinds that hand a future's outcome, a value, queued posts,
 * signal results and select clauses to callbacks, and for SerialExecutor's one-at-a-time hand-off.
 * Each test runs the job synchronously and compares what its callback recorded with the expected
 * sequence.
 */
package app.tasks

import events.Callback
import futures.SettableFuture
import lang.Empty
import model.PendingPostQueue
import model.SignalResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import select.Clause
import select.SelectorImpl
import serial.SerialExecutor
import signals.SignalsCallback
import java.io.IOException
import java.util.function.Consumer

class FutureJobsTest {
    @Test
    fun kind0() {
        val got = mutableListOf<Any?>()
        val callback = object : ResultCallback {
            override fun onSuccess(result: Any?) { got += result }
            override fun onFailure(t: Throwable?) { got += t }
        }
        val error = IOException()
        TaskRunnable(0, SettableFuture<Int>().apply { set(1) }, callback).run()
        // A failed future must reach onFailure carrying the same exception instance.
        TaskRunnable(0, SettableFuture<Int>().apply { setException(error) }, callback).run()
        assertEquals(listOf(1, error), got)
        // toString names only the callback, even when there is no future.
        assertEquals("TaskRunnable{$callback}", TaskRunnable(0, null, callback).toString())
    }

    @Test
    fun kind6() {
        var got: Any? = null
        TaskRunnable(6, Consumer<Any?> { got = it }, "v").run()
        assertEquals("v", got)
    }

    @Test
    fun kind7() {
        val posts = mutableListOf<Any>()
        // The single-argument constructor exposes its queue as primary, which the test fills
        // directly.
        val runnable = TaskRunnable(Callback { posts += it })
        (runnable.primary as PendingPostQueue).apply { add("a"); add("b") }
        // Each run delivers one post, oldest first. A run on an empty queue throws
        // IllegalStateException.
        runnable.run()
        assertEquals(listOf("a"), posts)
        runnable.run()
        assertEquals(listOf("a", "b"), posts)
        assertThrows(IllegalStateException::class.java) { runnable.run() }
    }

    @Test
    fun kind16() {
        val got = mutableListOf<String>()
        val callback = object : SignalsCallback {
            override fun onSignalsCollected(signals: String) { got += signals }
            override fun onSignalsCollectionFailed(message: String) { got += "failed $message" }
        }
        // A non-empty map becomes JSON, and an empty map with no message becomes an empty string
        // rather than "{}". Any message goes to the failure callback.
        for (result in listOf(SignalResult(hashMapOf("a" to 1), null), SignalResult(HashMap(), null), SignalResult(HashMap(), "x")))
            TaskRunnable(16, callback, result).run()
        assertEquals(listOf("{\"a\":1}", "", "failed x"), got)
    }

    @Test
    fun kind19() {
        val backing = ArrayDeque<Runnable>()
        val ran = mutableListOf<String>()
        val serial = SerialExecutor(backing::add)
        serial.execute { throw IOException() }
        serial.execute { ran += "b" }
        // The second task is held back until the first one finishes, so only one runnable reaches
        // the backing executor.
        assertEquals(1, backing.size)
        // The first task's exception propagates out of the backing run, yet the next task is still
        // handed on.
        assertThrows(IOException::class.java) { backing.removeFirst().run() }
        backing.removeFirst().run()
        assertEquals(listOf("b"), ran)
        assertEquals(0, backing.size)
    }

    @Test
    fun kind23() {
        val got = mutableListOf<Any?>()
        val selector = SelectorImpl()
        TaskRunnable(23, selector, Clause { got += it }).run()
        TaskRunnable(23, selector, Clause { got += "second" }).run()
        // The first clause is selected with Empty.INSTANCE. The second is never invoked because
        // the selector has already been chosen.
        assertEquals(listOf(Empty.INSTANCE), got)
    }
}
