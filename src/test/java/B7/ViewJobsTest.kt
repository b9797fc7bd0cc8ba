/*
 * Checks DispatchRunnable's view kinds: auto-scroll frames, panel-menu rebuilds, page scroll, view
 * destruction, layout params, drawable state, pager and drag reset, media reload and single method
 * calls.
 */
package B7

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import com.facebook.ads.MediaView
import com.folioreader.ui.activity.FolioActivity
import com.folioreader.ui.view.DirectionalViewpager
import com.folioreader.ui.view.FolioWebView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewJobsTest {
    private val c get() = RuntimeEnvironment.getApplication()
    private val now get() = AnimationUtils.currentAnimationTimeMillis()

    /**
     * A ListView that records scroll amounts, cancel events (action 3, ACTION_CANCEL) and posted
     * frames instead of acting on them, and accepts only positive scroll directions.
     */
    private class FakeList : ListView(RuntimeEnvironment.getApplication()) {
        var by = 0
        var cancels = 0
        var posted: Runnable? = null
        override fun canScrollList(direction: Int) = direction > 0
        override fun scrollListBy(y: Int) { by += y }
        override fun postOnAnimation(action: Runnable) { posted = action }
        override fun onTouchEvent(ev: MotionEvent) = true.also { if (ev.action == 3) cancels++ }
    }

    @Test fun autoScroll() {
        val list = FakeList()
        val helper = W.AutoScrollHelper(list).apply { o = true; n = true }
        // The ramp began 500 ms ago, so it is fully up at 0.5; the last frame was 16 ms ago, no
        // end is set, and d is 2 px/ms.
        helper.a.run { e = now - 500; f = now - 16; g = -1; d = 2f }
        val frame = DispatchRunnable(helper, 3)
        repeat(2) { frame.run() }
        // The first frame scrolls 16 ms × 2 px/ms = 32 px and, with n set, sends one cancel; the
        // second frame adds nothing.
        assertEquals(listOf(32, 1), listOf(list.by, list.cancels))
        assertSame(frame, list.posted)
        list.posted = null
        // With i = 0, (now - g) / 0f is infinite and clamps to 1, so Ramp.a returns 1; the test
        // expects scrolling to stop without reposting.
        helper.a.g = now - 1
        frame.run()
        assertFalse(helper.o)
        assertNull(list.posted)
    }

    @Test fun autoScrollRampAndLimits() {
        val list = FakeList()
        val helper = W.AutoScrollHelper(list).apply { o = true }
        val frame = DispatchRunnable(helper, 3)
        // Half way up (0.25) and half way down from 0.5 (0.75) each give 16 ms x 0.75 x 2.
        helper.a.run { e = now - 250; f = now - 16; g = -1; d = 2f }
        frame.run()
        helper.a.run { f = now - 16; g = now - 50; h = 0.5f; i = 100 }
        frame.run()
        // Each of the two frames gives 24 px, so 48 in total.
        assertEquals(48, list.by)
        // FakeList refuses upward scrolling, so e() is false and o is cleared.
        helper.a.d = -1f
        frame.run()
        assertFalse(helper.o)
        helper.o = true
        // With the last frame at time 0, the test expects the frame to throw RuntimeException.
        helper.a.run { d = 1f; f = 0; g = -1 }
        assertThrows(RuntimeException::class.java) { frame.run() }
    }

    @Test fun panelMenu() {
        var accept = true
        var fail = false
        val bar = i.ToolbarActionBar(c, object : Activity() {
            override fun onCreatePanelMenu(id: Int, menu: Menu) = accept.also { menu.add("a"); check(!fail) }
            override fun onPreparePanel(id: Int, view: View?, menu: Menu) = true
        })
        val menu = bar.x() as m.MenuBuilder
        var changes = 0
        menu.onItemsChanged = Runnable { changes++ }
        menu.add("old")
        DispatchRunnable(bar, 14).run()
        // old was reported at once (1); the rebuild replaces it with a yet reports a single change
        // (2), so its clear and add were held together.
        assertEquals(listOf(1, "a", 2), listOf(menu.size(), menu.getItem(0).title, changes))
        accept = false
        DispatchRunnable(bar, 14).run()
        // When onCreatePanelMenu returns false the menu ends empty, with one more change (3).
        assertEquals(listOf(0, 3), listOf(menu.size(), changes))
        fail = true
        assertThrows(IllegalStateException::class.java) { DispatchRunnable(bar, 14).run() }
        menu.add("b")
        // The failing rebuild still releases its hold and flushes one change (4), so add(b)
        // reports directly (5); a stuck hold would only have queued it.
        assertEquals(5, changes)
    }

    @Test fun pageScroll() {
        val web = FolioWebView(c).apply { e = 400.5f }
        val scroll = DispatchRunnable(i2.o_2(web), 16)
        // webViewPager is unset, so reading the lateinit property throws.
        assertThrows(UninitializedPropertyAccessException::class.java) { scroll.run() }
        web.webViewPager = DirectionalViewpager().apply { currentItem = 3 }
        scroll.run()
        // 3 pages × 400.5 px = 1201.5, which the test expects as scrollX 1202.
        assertEquals(1202, web.scrollX)
    }

    @Test fun webViewDestroyed() {
        val web = WebView(c)
        DispatchRunnable(g3.d_2(web)).run()
        assertTrue(shadowOf(web).wasDestroyCalled())
    }

    @Test fun adViewsWrap() {
        val views = f2.AdViews(View(c), View(c))
        DispatchRunnable(f2.a_2(views), 10).run()
        DispatchRunnable(f2.j(views), 11).run()
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, expected for both width and height.
        for (v in listOf(views.e, views.f)) assertEquals(listOf(-2, -2), v.layoutParams.run { listOf(width, height) })
    }

    @Test fun hoverResolved() {
        val view = n.w0_2(c).apply { l = Runnable {} }
        var states = 0
        view.background = object : ColorDrawable() {
            override fun isStateful() = true
            override fun setState(s: IntArray) = super.setState(s).also { states++ }
        }
        // Kind 19 clears the pending runnable l and refreshes drawable state once.
        DispatchRunnable(view, 19).run()
        assertNull(view.l)
        assertEquals(2, states) // once when set, once refreshed
    }

    @Test fun pagerSettles() {
        // layout runs first so the layout-requested flag starts clear, letting the later check
        // prove the dispatch requested a layout.
        val pager = M0.i_2(c).apply { setScrollState(2); layout(0, 0, 1, 1) }
        DispatchRunnable(pager, 1).run()
        assertEquals(0, pager.scrollState)
        assertTrue(pager.isLayoutRequested)
    }

    @Test fun dragIdle() {
        val drag = Z.DragHelper().apply { setDragState(1) }
        DispatchRunnable(drag, 6).run()
        assertEquals(0, drag.dragState)
    }

    @Test fun mediaReloaded() {
        val old = View(c)
        val media = MediaView(c).apply { addView(old) }
        DispatchRunnable(media, 8).run()
        // The old child is detached and exactly one new child takes its place.
        assertNull(old.parent)
        assertEquals(1, media.childCount)
        assertSame(media.mMediaViewApi, media.mAdComponentViewApi)
    }

    @Test fun standInCalls() {
        var calls = 0
        // Kinds 9, 15 and 20 each call the overridden method once.
        DispatchRunnable(object : FolioActivity() { override fun l() { calls++ } }, 9).run()
        DispatchRunnable(object : DirectionalViewpager() { override fun t() { calls++ } }, 15).run()
        DispatchRunnable(object : Toolbar() { override fun v() { calls++ } }, 20).run()
        assertEquals(3, calls)
    }
}
