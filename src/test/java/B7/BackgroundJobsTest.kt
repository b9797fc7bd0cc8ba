/*
 * Checks what DispatchRunnable does for several kinds: pool eviction on its own thread, request
 * queuing, failure logging, publishing a pending value, and calling or rejecting plain targets.
 */
package B7

import androidx.lifecycle.E_2
import java.lang.ref.WeakReference
import java.net.Socket
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    /**
     * One hour in nanoseconds, 3,600 s × 1e9, a keep-alive no connection reaches during a test.
     */
    private val hour = 3_600_000_000_000L

    private fun conn(pool: ConnectionPool) = E7.Connection(Socket()).also { pool.d.add(it) }

    private fun evict(pool: ConnectionPool, conns: List<E7.Connection>) {
        // f is raised first; a finished loop must have cleared it, emptied d and closed every
        // socket.
        pool.f = true
        // A daemon thread, so a loop that never ends fails the test instead of hanging it.
        val loop = thread(isDaemon = true) { DispatchRunnable(pool, 0).run() }
        loop.join(10_000)
        assertTrue(!loop.isAlive && pool.d.isEmpty() && !pool.f && conns.all { it.socket.isClosed })
    }

    @Test
    fun evictsIdleConnections() {
        // Over the idle count with a long keep-alive, then past a short keep-alive.
        for (pool in listOf(ConnectionPool(0, hour), ConnectionPool(5, 1_000_000L))) evict(pool, List(2) { conn(pool) })
    }

    @Test
    fun prunesGoneAllocations() {
        val pool = ConnectionPool(5, hour)
        // A cleared WeakReference returns null, so ConnectionPool.a drops it, finds the list empty
        // and backdates idleAtNanos by b, making the connection evictable despite the hour
        // keep-alive.
        val c = conn(pool).apply { allocations.add(WeakReference(Any()).apply { clear() }) }
        evict(pool, listOf(c))
        assertTrue(c.allocations.isEmpty())
    }

    @Test
    fun queuesRequests() {
        val served = ArrayList<j3.Request>()
        val source = i3.Source(I1.RequestQueue()) { served.add(it) }
        // With nothing running, the request is served at once and its finish leaves running null.
        DispatchRunnable(i3.a_2(source), 17).run()
        assertEquals(1, served.size)
        assertNull(source.queue.running)
        // While a request runs, new ones wait and start once it finishes.
        val running = j3.SourceRequest(source).apply { queue = source.queue }
        source.queue.running = running
        repeat(2) { DispatchRunnable(i3.a_2(source), 17).run() }
        assertEquals(2, source.queue.waiting.size)
        // finish starts the next waiting request, whose own finish starts the one after, so served
        // reaches 1 + 2 = 3.
        running.finish()
        assertEquals(3, served.size)
        assertTrue(source.queue.waiting.isEmpty() && source.queue.running == null)
    }

    @Test
    fun logsFailures() {
        val boom = RuntimeException()
        // Kind 21 logs a RuntimeException under tag Executor, yet lets an AssertionError
        // propagate.
        DispatchRunnable(Runnable { throw boom }, 21).run()
        assertSame(boom, ShadowLog.getLogsForTag("Executor").single().throwable)
        assertThrows(AssertionError::class.java) { DispatchRunnable(Runnable { throw AssertionError() }, 21).run() }
    }

    @Test
    fun publishesPendingValue() {
        val live = E_2().apply { f = "x" }
        // Kind 7 moves pending f into value and resets f to E_2.k.
        DispatchRunnable(live, 7).run()
        assertEquals("x", live.value)
        assertSame(E_2.k, live.f)
    }

    @Test
    fun callsTargets() {
        val calls = ArrayList<Any>()
        // Kinds 0, 13 and 18 each call their target once, in order; a null Slot value, or e_2
        // under kind 4, throws NullPointerException.
        DispatchRunnable(D.a_2 { calls.add(2) }, 0).run()
        DispatchRunnable(j5.c_2 { calls.add(13) }, 13).run()
        DispatchRunnable(n5.a_2 { calls.add(18) }, 18).run()
        assertEquals(listOf(2, 13, 18), calls)
        DispatchRunnable(X1.a_2(X1.a_2.Slot(1)), 5).run()
        for (t in listOf(X1.a_2(X1.a_2.Slot(null)) to 5, E7.e_2() to 4))
            assertThrows(NullPointerException::class.java) { DispatchRunnable(t.first, t.second).run() }
    }
}
