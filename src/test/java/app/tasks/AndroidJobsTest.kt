/*
 * Robolectric tests that run TaskRunnable jobs, each built from an integer kind and two arguments,
 * against Android objects and check what each kind visibly does: settling a view, targeting
 * lifecycle callbacks, stopping an activity by its token, applying a typeface, reporting an
 * activity, scrolling or highlighting a reader web view, and rendering a native ad. Each test
 * calls run() directly on the test thread. Where a job posts work or loads a URL, the test idles
 * the main looper or reads the web view shadow's last loaded URL.
 */
package app.tasks

import android.app.Activity
import android.graphics.Typeface
import android.os.Binder
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeBannerAd
import com.folioreader.ui.activity.FolioActivity
import com.google.android.material.behavior.SwipeDismissBehavior
import enrollment.ActivityTracker
import font.TypefaceRequest
import io.flutter.plugin.common.MethodChannel
import nativeads.NativeAdPlatformView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import reader.ReaderFragment
import recreate.ActivityCallbacks
import text.TextDrawableHelper
import java.lang.reflect.InvocationTargetException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AndroidJobsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * DragHelper(view, 3) moves left one pixel towards 3 per step. From 0 it steps to 1, 2 and 3,
     * returning true, true, false. The job is expected to repost itself only while that returns
     * true, which gives two posts.
     */
    @Test fun settleReposts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        var posts = 0
        val view = object : View(activity) {
            override fun postOnAnimation(action: Runnable) { posts++; super.postOnAnimation(action) }
        }
        activity.setContentView(view)
        // Idling runs the pending layout first, so the view starts settling from a laid-out
        // position.
        looper.idle()
        val behavior = SwipeDismissBehavior<View>().apply { a = SwipeDismissBehavior.DragHelper(view, 3) }
        TaskRunnable(behavior, view, false).run()
        // Reposted runs go through postOnAnimation, so they only execute once the looper advances.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(3, view.left)
        assertEquals(2, posts)
    }

    @Test fun callbacksTargetAndUnregister() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val kept = ActivityCallbacks()
        val dropped = ActivityCallbacks()
        for (cb in listOf(kept, dropped)) {
            // Kind 2 is expected to point each callback's target at the activity before the
            // callback is registered with the application.
            TaskRunnable(2, cb, controller.get()).run()
            context.registerActivityLifecycleCallbacks(cb)
        }
        assertSame(controller.get(), kept.target)
        // Kind 3 detaches dropped from the application, so the destroy below reaches only kept.
        // Because dropped keeps its old target, the test can tell that the unregister happened.
        TaskRunnable(3, context, dropped).run()
        controller.destroy()
        assertNull(kept.target)
        assertSame(controller.get(), dropped.target)
    }

    @Test fun stopByReflection() {
        // currentActivityThread is called reflectively and statically, with a null receiver.
        val thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null)
        val activity = Robolectric.buildActivity(StopActivity::class.java).setup().get()
        // Kind 4 needs the activity's private token so the activity thread can find the activity.
        val token = Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }.get(activity)
        TaskRunnable(4, thread, token).run()
        assertTrue(activity.stopped)
        // A Binder that belongs to no activity makes the reflective call fail. run() must still
        // return, with exactly one InvocationTargetException logged under the ActivityRecreator
        // tag.
        TaskRunnable(4, thread, Binder()).run()
        assertTrue(ShadowLog.getLogsForTag("ActivityRecreator").single().throwable is InvocationTargetException)
    }

    @Test fun typeface() {
        val helper = TextDrawableHelper()
        TaskRunnable(5, TypefaceRequest(helper), Typeface.MONOSPACE).run()
        assertSame(Typeface.MONOSPACE, helper.textPaint.typeface)
        // A request with no helper must complete without throwing; no assertion is needed.
        TaskRunnable(5, TypefaceRequest(null), Typeface.MONOSPACE).run()
    }

    @Test fun tracker() {
        val activity = Activity()
        var seen: Activity? = null
        // Kind 13 passes the activity straight to the tracker's lambda.
        TaskRunnable(13, activity, ActivityTracker { seen = it }).run()
        assertSame(activity, seen)
    }

    @Test fun scrollToCfiOnce() {
        val activity = Robolectric.buildActivity(FolioActivity::class.java).setup().get()
        // This CFI is the value the job is expected to embed in its scrollToCfi call.
        activity.m = FolioActivity.ReadPosition(FolioActivity.Location("epubcfi(/6/4)"))
        val fragment = ReaderFragment()
        activity.fragmentManager.beginTransaction().add(fragment, null).commitNow()
        fragment.loadingView = ReaderFragment.LoadingView(activity).apply { visibility = View.GONE }
        fragment.webView = WebView(activity)
        // The same job instance is run twice to show that it scrolls only once.
        val job = TaskRunnable(14, activity, fragment)
        job.run()
        assertEquals(View.VISIBLE, fragment.loadingView!!.visibility)
        assertEquals("javascript:scrollToCfi(\"epubcfi(/6/4)\")", shadowOf(fragment.webView).lastLoadedUrl)
        // A fresh WebView has no previous URL, so a null last URL means the second run loaded
        // nothing.
        fragment.webView = WebView(activity)
        job.run()
        assertNull(shadowOf(fragment.webView).lastLoadedUrl)
    }

    @Test fun rangy() {
        val fragment = ReaderFragment()
        fragment.webView = WebView(context)
        // Kind 17 is expected to quote the string as the single argument of setHighlights.
        TaskRunnable(17, fragment, "type:textContent|1").run()
        assertEquals("javascript:setHighlights(\"type:textContent|1\")", shadowOf(fragment.webView).lastLoadedUrl)
    }

    @Test fun renderAd() {
        val calls = mutableListOf<Pair<String, Any?>>()
        // The channel records each call so the test can compare the whole sequence afterwards.
        val channel = object : MethodChannel() {
            override fun invokeMethod(method: String, arguments: Any?) { calls += method to arguments }
        }
        val params = mutableMapOf<String, Any?>("banner_ad" to false)
        val view = NativeAdPlatformView(context, params, channel).apply { nativeAd = NativeAd(); nativeBannerAd = NativeBannerAd() }
        val args = hashMapOf("id" to 1)
        val heights = listOf(null, 50, 100, 80).map { h ->
            if (h != null) params += mapOf("banner_ad" to true, "height" to h)
            // The first pass has banner_ad false and expects a full native ad at MATCH_PARENT
            // height. The later passes render banners at heights 50, 100 and 80, and 80 matches no
            // size and comes out as 120. A child count of 1 each time shows the old ad view is
            // replaced, not stacked.
            TaskRunnable(24, args, view).run()
            assertEquals(1, view.container.childCount)
            view.container.getChildAt(0).layoutParams.height
        }
        assertEquals(listOf(MATCH_PARENT, 50, 100, 120), heights)
        // Every render reports "loaded" with the same args map.
        assertEquals(List(4) { "loaded" to args }, calls)
    }
}

/**
 * Records onStop, after super, so stopByReflection can see that the stop reached the activity.
 */
class StopActivity : Activity() {
    var stopped = false

    override fun onStop() {
        super.onStop()
        stopped = true
    }
}
