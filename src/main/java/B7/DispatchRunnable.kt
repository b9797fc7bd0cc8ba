/*
 * A Runnable that holds one target object and an integer label, and run() switches on the label to
 * perform one of many unrelated actions on that target. Each branch casts target to the type it
 * expects, so the constructor that fixes the label also fixes what target must be. Some branches
 * are one-off UI or lifecycle calls. Others do more work: label 0 runs a loop that evicts idle
 * connections, label 3 drives an auto-scroll that reposts itself every frame, and label 21 runs a
 * wrapped Runnable and logs its failures. Any label not listed falls to the default branch, which
 * refreshes a Room invalidation tracker through readInvalidatedTableIds.
 */
package B7

import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.fasterxml.jackson.databind.ObjectMapper
import com.folioreader.ui.activity.FolioActivity
import com.folioreader.ui.view.DirectionalViewpager
import com.folioreader.ui.view.FolioWebView

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.util.concurrent.locks.Lock

import n.w0_2

/**
 * The label chooses the branch in run(), and target is cast to that branch's type, so a mismatched
 * pair fails with ClassCastException.
 */
class DispatchRunnable private constructor(
    val label: Int,
    val target: Any?
) : Runnable {
    /**
     * Binds label 12, so run() destroys source.f as a WebView.
     */
    constructor(source: g3.d_2) : this(
        12, source.f
    )

    /**
     * ignoredLabel is never read; the label is always 2.
     */
    constructor(owner: D.a_2, ignoredLabel: Int) : this(
        2, owner
    )

    /**
     * The arguments come in the opposite order to the primary constructor, so any label, including
     * one that reaches the default branch, can be paired with any target.
     */
    constructor(runTarget: Any?, runLabel: Int) : this(
        runLabel, runTarget
    )

    /**
     * Called only from the default branch, between the tracker database's b() and h() calls, so
     * the query and the statement in g run inside that bracket.
     */
    fun readInvalidatedTableIds(): D5.SetBuilder<Int> {
        val tracker = target as z0.InvalidationTracker
        val invalidatedIds = D5.SetBuilder<Int>()

        // The query has no bind arguments, and column 0 of each matching row is read as the table
        // id.
        tracker.a.m(D0.SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;",
            0), null).use { cursor ->
            while (cursor.moveToNext()) {
                invalidatedIds.add(cursor.getInt(0))
            }
        }

        val result = Z1.Sets.build(invalidatedIds)
        // The statement held in tracker.g runs only when at least one id was found, and g must be
        // non-null at that point.
        if (!result.a.isEmpty()) {
            val statement: E0.Statement = tracker.g ?: throw IllegalStateException(
                "Required value was null.")

            statement.executeUpdateDelete()
        }

        return result
    }

    override fun run() {
        when (label) {
            20 -> {
                (target as Toolbar).v()
            }

            18 -> {
                (target as n5.a_2).b(null)
            }

            13 -> {
                (target as j5.c_2).b(null)
            }

            19 -> {
                (target as w0_2).apply {
                    l = null
                    drawableStateChanged()
                }
            }

            5 -> {
                (target
                        as X1.a_2).a.b!!
            }

            4 -> {
                (target
                        as E7.e_2)
                throw NullPointerException()
            }

            // Each pass either evicts one connection, sleeps until the next one could become
            // evictable, or stops the loop for good.
            0 -> {
                (target as ConnectionPool).run {
                    // Evicts the longest idle connection, or waits until one may be evicted.
                    while (true) {
                        val now = System.nanoTime()
                        var waitNanos = 0L
                        var evicted: E7.Connection? = null
                        // Scanning and removing happen under the pool's monitor, the same one the
                        // wait below uses, so the deque stays consistent with other users of that
                        // lock.
                        synchronized(this) {
                            val connections = d
                            var longestIdle = Long.MIN_VALUE
                            var idleCount = 0
                            var inUseCount = 0
                            var oldest: E7.Connection? = null

                            for (connection in connections) {
                                // Connections for which a(connection, now) is positive count as in
                                // use; idle time is measured from each connection's idleAtNanos.
                                if (a(connection, now) > 0) {
                                    inUseCount++
                                    continue
                                }
                                idleCount++
                                val idleNanos = now - connection.idleAtNanos
                                if (idleNanos > longestIdle) {
                                    longestIdle = idleNanos
                                    oldest = connection
                                }
                            }

                            // Field b acts as the maximum idle time in nanoseconds, and field a as
                            // the maximum number of idle connections.
                            waitNanos = b

                            // Example: with b at 300 s, a longest idle time of 120 s and 2 idle
                            // connections when a is 5, nothing is evicted and the loop waits 180
                            // s. With no connections at all, f is cleared and -1 ends the loop.
                            if (longestIdle < waitNanos && idleCount <= a) {
                                if (idleCount > 0) {
                                    waitNanos -= longestIdle
                                } else if (inUseCount == 0) {
                                    f = false
                                    waitNanos = -1L
                                }
                            } else {
                                val idlest = oldest!!
                                connections.remove(idlest)
                                evicted = idlest
                            }
                        }

                        // The evicted connection's socket is closed outside the lock, and
                        // waitNanos is set to 0 so the next pass rescans at once.
                        evicted?.let {
                            C7.Sockets.closeQuietly(it.socket)
                            waitNanos = 0L
                        }

                        if (waitNanos
                            == -1L) {
                            return
                        }

                        if (waitNanos
                            > 0L) {
                            // Splits the wait for Object.wait. For example, 180000500000 ns
                            // becomes 180000 ms plus 500000 ns.
                            val waitMillis = waitNanos / 1000000L
                            val remainderNanos = waitNanos - 1000000L * waitMillis

                            synchronized(this) {
                                // An interrupt is swallowed; the loop simply recomputes from the
                                // current state.
                                try {
                                    (this as java.lang.Object).wait(waitMillis, remainderNanos.toInt())
                                } catch (e: InterruptedException) {
                                }
                            }
                        }
                    }
                }
            }

            9 -> {
                (target as FolioActivity).l()
            }

            // One frame of auto-scroll, active only while helper.o is set.
            3 -> {
                val helper = target as W.AutoScrollHelper
                if (helper.o) {
                    val restart = helper.m
                    val scroller = helper.a
                    // On a restart, the scroller's timestamps are reset, its end time g is cleared
                    // to -1, and h is set to 0.5.
                    if (restart) {
                        helper.m = false
                        val startTime = AnimationUtils.currentAnimationTimeMillis()
                        scroller.e = startTime
                        scroller.g = -1L
                        scroller.f = startTime
                        scroller.h = 0.5f
                    }

                    // Scrolling stops once the end time g plus i has passed, or once helper.e()
                    // returns false.
                    if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !helper.e()) {
                        helper.o = false
                    } else {
                        val cancelTouch = helper.n
                        val view: View = helper.c
                        // A synthetic ACTION_CANCEL event is sent once, so the view abandons its
                        // in-progress touch handling.
                        if (cancelTouch) {
                            helper.n = false
                            val uptime = SystemClock.uptimeMillis()
                            val event = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                            view.onTouchEvent(event)
                            event.recycle()
                        }

                        if (scroller.f == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }

                        val now = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.a(now)
                        val elapsed = now - scroller.f
                        scroller.f = now
                        // The factor 4v − 4v² peaks at v = 0.5. For example, 16 ms elapsed with v
                        // = 0.5 gives 16 × 1 × d.
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d).toInt()
                        helper.q.scrollListBy(delta)
                        // Reposting this same Runnable for the next frame keeps the animation
                        // going until o is cleared.
                        view.postOnAnimation(this)
                    }
                }
            }

            6 -> {
                (target as Z.DragHelper).setDragState(0)
            }

            16 -> {
                // Scrolls horizontally to the current page's start, rounded up. For example, item
                // 3 with a width e of 400.5 gives 1201.5, which becomes 1202.
                val webView: FolioWebView = (target
                        as i2.o_2).b
                val pager = webView.webViewPager
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property webViewPager has not been initialized")
                webView.scrollTo(
                    kotlin.math.ceil((pager.currentItem * webView.e).toDouble()).toInt(), 0
                )
            }

            // Wraps source in a request, links it to source's queue and appends it to that queue's
            // deque.
            17 -> {
                val source = (target
                        as i3.a_2).e
                val request: j3.Request = j3.SourceRequest(source)
                val queue = source.queue
                request.queue = queue
                queue.waiting.add(request)

                // The queue is started only when nothing runs; otherwise the new request just waits
                // behind the others.
                if (queue.running == null) {
                    queue.startNext()
                }
            }

            // Exceptions are logged and not rethrown, so the executing thread carries on. Errors
            // are not caught.
            21 -> {
                try {
                    (target as Runnable).run()
                } catch (e: Exception) {
                    d0.b_2.i("Executor", "Background execution failure.", e)
                }
            }

            11 -> {
                (target as f2.j).run {
                    b.run {
                        f.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    }
                }
            }

            10 -> {
                (target as f2.a_2).run {
                    b.run {
                        e.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    }
                }
            }

            7 -> {
                (target as androidx.lifecycle.E_2).run {
                    // The pending value is swapped for the sentinel k under lock a, and e() is
                    // called after the lock is released.
                    val pending = synchronized(a) {
                        val value = f
                        f = androidx.lifecycle.E_2.k
                        value
                    }
                    e(pending)
                }
            }

            1 -> {
                (target
                        as M0.i_2).run {
                    // 0 is the idle scroll state.
                    setScrollState(0)

                    p()
                }
            }

            // Parses the JSON returned by r5.j.a(owner) into a list, taking the element type from
            // r5.i_2's generic superclass.
            22 -> {
                val owner = target as r5.j
                val mapper = ObjectMapper()
                var items: ArrayList<*>? = null
                try {
                    val json = r5.j.a(owner)
                    val genericSuperclass = r5.i_2::class.java.genericSuperclass
                    // A raw superclass carries no type argument, so it is rejected.
                    if (genericSuperclass is Class<*>) {
                        throw IllegalArgumentException("Internal error: TypeReference constructed without actual type information")
                    }
                    val type = (genericSuperclass as ParameterizedType).actualTypeArguments[0]
                    val parser = mapper.factory.createParser(json)
                    val typeFactory = mapper.typeFactory
                    items = mapper.readValue<ArrayList<*>?>(parser, typeFactory.constructType(type))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // A null list, including one left after an IOException, starts a g2.b_2 task with
                // callback n1.k_2(6); owner.b must then be non-null.
                if (items == null) {
                    owner.b!!
                    val callback = n1.k_2(6)
                    val task = g2.b_2()
                    task.a = callback
                    task.b = items
                    task.execute()
                }
            }

            2 -> {
                (target as D.a_2).b
            }

            12 -> {
                (target as WebView).destroy()
            }

            // Rebuilds the options menu. The menu is cleared again if the callback declines to
            // create or prepare it.
            14 -> {
                val actionBar = target as i.ToolbarActionBar
                val callback = actionBar.windowCallback
                val menu: Menu = actionBar.x()
                val menuBuilder = menu as? m.MenuBuilder
                menuBuilder?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    if (!callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) || !callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    // Runs in finally, so dispatch always resumes even if the callback throws.
                    menuBuilder?.startDispatchingItemsChanged()
                }
            }

            // Discards the current media API, loads a fresh one through the dynamic loader and
            // attaches and initializes it on this view.
            8 -> {
                (target as MediaView).run {
                    removeAllViews()
                    mAdComponentViewApi = null
                    mMediaViewApi =
                        DynamicLoaderFactory.makeLoader(mConstructorParams.getContext()).createMediaViewApi()

                    attachAdComponentViewApi(mMediaViewApi)
                    mMediaViewApi.initialize(mConstructorParams, this)
                }
            }

            15 -> {
                (target
                        as DirectionalViewpager).run {
                    DirectionalViewpager.a(this)
                    t()
                }
            }

            else -> {
                // Default branch: refreshes the Room invalidation tracker.
                val tracker = target as z0.InvalidationTracker
                val lock: Lock = tracker.a.h.readLock()
                lock.lock()
                var invalidated: Set<Int>
                try {
                    // The compareAndSet consumes the pending flag e, so concurrent runs do at most
                    // one refresh per set. The refresh is skipped when tracker.a() is false or
                    // q().o() is true.
                    if (tracker.a() && tracker.e.compareAndSet(true, false)
                            && !tracker.a.h().q().o()) {
                        // A() is called only after readInvalidatedTableIds returns, so an
                        // exception there skips A() but still reaches h().
                        val database = tracker.a.h().q()
                        database.b()
                        try {
                            invalidated = readInvalidatedTableIds()
                            database.A()
                        } finally {
                            database.h()
                        }
                    } else {
                        return
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    invalidated = emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    invalidated = emptySet()
                } finally {
                    // The read lock is released on every path, including the early return.
                    lock.unlock()
                }

                if (!invalidated.isEmpty()) {
                    // Each registered observer receives the whole set, while the observer map is
                    // locked against concurrent changes.
                    synchronized(tracker.i) {
                        val iterator = tracker.i.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().value.notifyByTableIds(invalidated)
                        }
                    }
                }
            }
        }
    }
}
