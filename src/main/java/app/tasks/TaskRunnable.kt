/*
 * Wraps one of 24 small jobs in a single Runnable, chosen by an integer kind fixed at
 * construction, with the job's operands held in two untyped slots, primary and secondary. run()
 * switches on kind and casts both slots to the types that branch expects, so every caller must
 * pair a kind with matching operand types or the cast throws ClassCastException. The jobs deliver
 * future outcomes to callbacks, start and finish WorkManager workers, resume coroutine tasks,
 * drain serial and bounded executors, and update views. Only primary is mutable, which lets kind
 * 22 carry a chain of queued tasks and re-dispatch the same instance.
 */
package app.tasks

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.util.Log
import android.view.View

import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.Worker

import com.facebook.ads.NativeAdView
import com.facebook.ads.NativeBannerAdView
import com.folioreader.R
import com.folioreader.ui.activity.FolioActivity
import com.google.android.material.behavior.SwipeDismissBehavior

import common.Support

import constraints.ConstraintListening

import coroutines.CancellableTask
import coroutines.CoroutineErrors
import coroutines.ResumptionHandler

import dispatch.BoundedDispatcher

import enrollment.ActivityTracker

import events.Callback

import font.TypefaceRequest

import foreground.ForegroundDispatcher

import futures.Failure
import futures.SettableFuture

import handler.HandlerDispatcher

import ids.WorkIds

import lang.Empty

import model.PendingPostQueue
import model.SignalResult
import model.ValueHolder
import model.WorkSpec

import nativeads.NativeAdPlatformView

import progress.ForegroundRunnable
import progress.ForegroundUpdateTask

import reader.ReaderFragment

import recreate.ActivityCallbacks
import recreate.ActivityRecreator

import scheduling.DelayedWorkTracker

import select.Clause
import select.SelectorImpl

import serial.SerialExecutor

import signals.SignalsCallback

import strings.ToStringBuilder

import worker.WorkerWrapper

import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.function.Consumer

import kotlin.coroutines.EmptyCoroutineContext

import org.json.JSONObject

class TaskRunnable : Runnable {
    /**
     * Branches read both slots on every call, so one instance can be posted repeatedly; kinds 1
     * and 22 rely on this by re-posting this.
     */
    override fun run() {
        when (kind) {
            kind_0 -> {
                // Deliver the outcome of the finished future to the callback.
                val callback = secondary as ResultCallback
                val future = primary as PendingResult?
                val value: Any? = try {
                    Support.getDone(future)
                } catch (e: ExecutionException) {
                    callback.onFailure(e.cause)
                    return
                } catch (e: RuntimeException) {
                    callback.onFailure(e)
                    return
                } catch (e: Error) {
                    callback.onFailure(e)
                    return
                }
                // onSuccess sits outside the try, so an exception thrown by onSuccess itself
                // propagates instead of being reported through onFailure.
                callback.onSuccess(value)
            }
            kind_1 -> {
                val behavior = secondary as SwipeDismissBehavior<*>
                val view = primary as View
                val dragHelper = behavior.a
                // While continueSettling reports more motion, this same runnable is re-posted for
                // the next animation frame, repeating until settling ends or the helper is null.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    view.postOnAnimation(this)
                }
            }
            kind_2 -> {
                val callbacks = primary as ActivityCallbacks
                callbacks.target = secondary
            }
            kind_10 -> {
                val logger = Logger.get()
                val tag = DelayedWorkTracker.TAG
                val workSpec = primary as WorkSpec
                logger.a(tag, "Scheduling work ${workSpec.id}")
                val tracker = secondary as DelayedWorkTracker
                tracker.scheduler.schedule(workSpec)
            }
            kind_3 -> {
                val application = primary as Application
                // Removes the callbacks object in secondary from the Application in primary; the
                // nullable cast lets a null secondary reach the call.
                application.unregisterActivityLifecycleCallbacks((secondary as ActivityCallbacks?))
            }
            kind_4 -> {
                val activityThread = primary
                val token = secondary
                try {
                    // Prefers the reflective method that takes a reason string and falls back to
                    // the three-argument one only when the first is null; both are invoked on
                    // primary with secondary as the token and false.
                    val method = ActivityRecreator.performStopWithReason
                    if (method != null) {
                        method.invoke(activityThread, token, false, "AppCompat recreation")
                    } else {
                        ActivityRecreator.performStop.invoke(activityThread, token, false)
                    }
                } catch (e: RuntimeException) {
                    // Only a plain "Unable to stop" failure is passed on; others are swallowed.
                    if (e.javaClass == RuntimeException::class.java && e.message != null && e.message!!.startsWith("Unable to stop")) {
                        throw e
                    }
                } catch (e: Throwable) {
                    // Reflection wraps exceptions from the invoked method in
                    // InvocationTargetException, which is not a RuntimeException, so those are
                    // logged here rather than rethrown.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e)
                }
            }
            kind_5 -> {
                val textDrawableHelper = (primary as TypefaceRequest).helper
                if (textDrawableHelper != null) {
                    textDrawableHelper.onTypefaceLoaded(secondary as Typeface)
                }
            }
            kind_6 -> {
                val acceptor = primary as Consumer<Any?>
                val value = secondary
                acceptor.accept(value)
            }
            kind_7 -> {
                val queue = primary as PendingPostQueue
                // Each run consumes exactly one pending post, so running more times than posts
                // were queued throws IllegalStateException.
                val pendingPost = queue.poll() ?: throw IllegalStateException("No pending post available")
                val callback = secondary as Callback
                callback.dispatch(pendingPost)
            }
            kind_8 -> {
                val wrapper = secondary as WorkerWrapper
                // When the wrapper's future already holds a Failure, the worker is never started;
                // otherwise primary is awaited first, and its failure or any exception from
                // startWork is stored on the wrapper's future instead of propagating.
                if (wrapper.future.value !is Failure) {
                    try {
                        val future = primary as SettableFuture<*>
                        future.get()
                        Logger.get().a(WorkerWrapper.TAG, "Starting work for ${wrapper.workSpec.workerClassName}")
                        val startWorkFuture = wrapper.worker.startWork()
                        // Chains the wrapper's future to the worker's own start future, so it
                        // completes when the work does.
                        wrapper.future.setFuture(startWorkFuture)
                    } catch (it: Throwable) {
                        wrapper.future.setException(it)
                    }
                }
            }
            kind_9 -> {
                val wrapper = secondary as WorkerWrapper
                val str = primary as String
                try {
                    // Blocks on the wrapper's future; a null result is only logged and leaves
                    // wrapper.result unchanged, while primary serves only as the name in log
                    // messages.
                    val result = wrapper.future.get() as ListenableWorker.Result?
                    if (result == null) {
                        Logger.get().b(WorkerWrapper.TAG, "${wrapper.workSpec.workerClassName} returned a null result. Treating it as a failure.")
                    } else {
                        Logger.get().a(WorkerWrapper.TAG, "${wrapper.workSpec.workerClassName} returned a $result.")
                        wrapper.result = result
                    }
                } catch (e: CancellationException) {
                    val logger = Logger.get()
                    // Logged at info level only when the configured level allows it.
                    if (logger.a <= Log.INFO) {
                        Log.i(WorkerWrapper.TAG, "$str was cancelled", e)
                    }
                } catch (it: InterruptedException) {
                    Logger.get().c(WorkerWrapper.TAG, "$str failed because it threw an exception/error", it)
                } catch (it: ExecutionException) {
                    Logger.get().c(WorkerWrapper.TAG, "$str failed because it threw an exception/error", it)
                } finally {
                    // cleanUp runs in finally, so it happens after success, a null result,
                    // cancellation and failure alike.
                    wrapper.cleanUp()
                }
            }
            kind_11 -> {
                val task = secondary as CancellableTask
                try {
                    val future = primary as PendingResult
                    val result = future.get()
                    task.resumeWith(result)
                } catch (th: Throwable) {
                    // A CancellationException usually carries no cause, so th itself is used; for
                    // example, an ExecutionException wrapping an IOException resumes the task with
                    // a failure holding the IOException.
                    val cause = th.cause ?: th
                    if (th is CancellationException) {
                        task.cancel(cause)
                    } else {
                        task.resumeWith(Support.failureOf(cause))
                    }
                }
            }
            kind_12 -> {
                val settableFuture = primary as SettableFuture<ForegroundInfo>
                try {
                    val worker = secondary as Worker
                    // Reading foregroundInfo may throw; any throwable is stored in the future so
                    // whoever waits on it sees the error.
                    settableFuture.set(worker.foregroundInfo)
                } catch (it: Throwable) {
                    settableFuture.setException(it)
                }
            }
            kind_13 -> {
                val activityTracker = secondary as ActivityTracker
                activityTracker.callback.onActivity(primary as Activity)
            }
            kind_14 -> {
                val folioReader = secondary as ReaderFragment
                val folioActivity = primary as FolioActivity
                val cfi = folioActivity.m!!.location.cfi
                val loadingView = folioReader.loadingView
                // The scroll is issued only while a loading view exists and is not yet visible, so
                // repeated posts during loading do not send it twice.
                if (loadingView != null && loadingView.visibility != View.VISIBLE) {
                    loadingView.show()
                    val webView = folioReader.webView!!
                    val str = folioReader.getString(R.string.callScrollToCfi)
                    // The string resource is used as a format pattern with the cfi as its
                    // argument, and the formatted result is loaded into the web view.
                    webView.loadUrl(String.format(str, cfi))
                }
            }
            kind_15 -> {
                val foregroundDispatcher = secondary as ForegroundDispatcher
                val processor = foregroundDispatcher.workManager.processor
                val workSpecId = primary as String
                // The worker's spec is read under the processor's lock, while registration below
                // uses the dispatcher's own lock; the two are never held together.
                val workSpec = synchronized(processor.lock) {
                    processor.findWorker(workSpecId)?.workSpec
                }
                // Work with no running worker for this id, or without constraints, is skipped
                // entirely.
                if (workSpec != null && workSpec.hasConstraints()) {
                    synchronized(foregroundDispatcher.lock) {
                        // Both maps are keyed by the same generational id, so the spec and its
                        // listening job can later be found together by that id.
                        foregroundDispatcher.workSpecsById.put(WorkIds.generationalIdOf(workSpec), workSpec)
                        val job = ConstraintListening.listen(
                            foregroundDispatcher.constraintsTracker,
                            workSpec,
                            foregroundDispatcher.taskExecutor.dispatcher,
                            foregroundDispatcher
                        )
                        foregroundDispatcher.trackedJobs.put(WorkIds.generationalIdOf(workSpec), job)
                    }
                }
            }
            kind_16 -> {
                val signalResult = secondary as SignalResult
                val signals = signalResult.signals
                val callback = primary as SignalsCallback
                // A non-empty map is sent as JSON text, for example a map of "a" to 1 becomes
                // {"a":1}; an empty map with no error message reports success with an empty
                // string, and one with a message reports failure.
                if (signals.size > 0) {
                    callback.onSignalsCollected(JSONObject(signals).toString())
                } else {
                    val message = signalResult.errorMessage
                    if (message == null) {
                        callback.onSignalsCollected("")
                    } else {
                        callback.onSignalsCollectionFailed(message)
                    }
                }
            }
            kind_17 -> {
                val rangyString = secondary as String
                val fragment = primary as ReaderFragment
                fragment.applyRangyString(rangyString)
            }
            kind_18 -> {
                val resumptionHandler = primary as ResumptionHandler
                val task = secondary as CancellableTask
                // Same call as kind 21, but here the handler sits in primary and the task in
                // secondary.
                task.resumeOn(resumptionHandler)
            }
            kind_19 -> {
                val serialExecutor = primary as SerialExecutor
                try {
                    val runnable = secondary as Runnable
                    runnable.run()
                } finally {
                    synchronized(serialExecutor.lock) {
                        serialExecutor.scheduleNext()
                    }
                }
            }
            kind_20 -> {
                val foregroundRunnable = secondary as ForegroundRunnable
                val resultFuture = foregroundRunnable.future
                // Follows the same pattern as kind 8: nothing happens once the runnable's future
                // holds a Failure, and any throwable, including the missing-info error below, is
                // stored on that future.
                if (resultFuture.value !is Failure) {
                    try {
                        val future = primary as SettableFuture<*>
                        val foregroundInfo = future.get() as ForegroundInfo?
                        if (foregroundInfo == null) {
                            throw IllegalStateException("Worker was marked important (${foregroundRunnable.workSpec.workerClassName}) but did not provide ForegroundInfo")
                        }
                        Logger.get().a(ForegroundRunnable.TAG, "Updating notification for ${foregroundRunnable.workSpec.workerClassName}")
                        val updater = foregroundRunnable.updater
                        val context = foregroundRunnable.context
                        val id = foregroundRunnable.worker.id
                        val updateFuture = SettableFuture<Void>()
                        val updateTask = ForegroundUpdateTask(updater, updateFuture, id, foregroundInfo, context)
                        // The notification update runs on the updater's executor, and the
                        // runnable's future is chained to updateFuture, so it completes only when
                        // the update does.
                        updater.taskExecutor.execute(updateTask)
                        resultFuture.setFuture(updateFuture)
                    } catch (it: Throwable) {
                        resultFuture.setException(it)
                    }
                }
            }
            kind_21 -> {
                val task = primary as CancellableTask
                val handlerDispatcher = secondary as HandlerDispatcher
                task.resumeOn(handlerDispatcher)
            }
            kind_22 -> {
                // Run up to 16 queued tasks in a row, then hand the rest back to the dispatcher.
                var count = 0
                val boundedDispatcher = secondary as BoundedDispatcher
                do {
                    try {
                        val runnable = primary as Runnable
                        runnable.run()
                    } catch (th: Throwable) {
                        // A throwing task is reported to the coroutine error handler with an empty
                        // context and does not stop the loop.
                        CoroutineErrors.handleException(EmptyCoroutineContext, th)
                    }
                    // No further task means the loop ends without re-dispatching this instance.
                    val next = boundedDispatcher.nextTask() ?: return
                    primary = next
                } while (++count < 16)
                // count reaches 16 after the sixteenth task runs, and the seventeenth is
                // already stored in primary, so dispatching this instance resumes the chain on a
                // fresh turn instead of holding the thread.
                boundedDispatcher.target.dispatch(boundedDispatcher, this)
            }
            kind_23 -> {
                val selector = primary as SelectorImpl
                val clause = secondary as Clause
                // Completes the selector through the given clause, passing Empty as the value.
                selector.complete(clause, Empty.INSTANCE)
            }
            else -> {
                // Every kind not matched above, including values outside the declared constants,
                // ends up in this branch.
                val platformView = secondary as NativeAdPlatformView
                val container = platformView.container
                // Clearing the container first keeps repeated runs from stacking several ad views.
                if (container.childCount > 0) {
                    container.removeAllViews()
                }
                val params = platformView.params
                // Both this key and "height" are cast to non-null types, so a missing entry makes
                // the cast throw.
                val bannerAd = params["banner_ad"] as Boolean
                val context = platformView.context
                if (bannerAd) {
                    val height = params["height"] as Int
                    // Exact heights 50 and 100 map to their own types; any other value, for
                    // example 80, falls back to HEIGHT_120.
                    val rowType = when (height) {
                        50 -> NativeBannerAdView.Type.HEIGHT_50
                        100 -> NativeBannerAdView.Type.HEIGHT_100
                        else -> NativeBannerAdView.Type.HEIGHT_120
                    }
                    val nativeAdViewAttributes = NativeAdPlatformView.buildAttributes(context, params)
                    val adView = NativeBannerAdView.render(context, platformView.nativeBannerAd, rowType, nativeAdViewAttributes)
                    container.addView(adView)
                } else {
                    val nativeAdViewAttributes = NativeAdPlatformView.buildAttributes(context, params)
                    val adView = NativeAdView.render(context, platformView.nativeAd, nativeAdViewAttributes)
                    container.addView(adView)
                }
                // After the view is added, "loaded" is sent over the channel with primary as its
                // arguments, which may be null.
                val arguments = primary as HashMap<*, *>?
                platformView.channel.invokeMethod("loaded", arguments)
            }
        }
    }

    /**
     * Only kind 0 builds custom text: a holder carrying the callback is linked after the builder's
     * tail, so the output names the callback; other kinds use the default Object text.
     */
    override fun toString(): String {
        val text: String
        when (kind) {
            kind_0 -> {
                val helper = ToStringBuilder(TaskRunnable::class.java.simpleName)
                val holder = ValueHolder()
                helper.tail.next = holder
                helper.tail = holder
                holder.value = secondary as ResultCallback
                text = helper.toString()
            }
            else -> text = super.toString()
        }
        return text
    }

    /**
     * Chooses the branch in run() and toString(); fixed for the life of the instance.
     */
    @JvmField
    val kind: Int
    /**
     * Operand that never changes after construction.
     */
    @JvmField
    val secondary: Any?
    @JvmField
    var primary: Any?

    constructor(kind_: Int, primary_: Any?, secondary_: Any?) {
        this.kind = kind_
        this.primary = primary_
        this.secondary = secondary_
    }

    /**
     * Takes the same three values as the first constructor in a different order, with secondary
     * first and kind last.
     */
    constructor(secondary_: Any?, flag_: Boolean, primary_: Any?, kind_: Int) {
        this.kind = kind_
        this.secondary = secondary_
        this.primary = primary_
    }

    /**
     * Builds a kind 7 runnable with its own fresh queue in primary; a post must be in that queue
     * before each run, or the run throws.
     */
    constructor(callback_: Callback) {
        kind = kind_7
        this.secondary = callback_
        this.primary = PendingPostQueue(4, false)
    }

    /**
     * Builds a kind 1 runnable that keeps re-posting itself on view until the behavior's settling
     * finishes.
     */
    constructor(behavior_: SwipeDismissBehavior<*>, view_: View, flag_: Boolean) {
        kind = kind_1
        this.secondary = behavior_
        this.primary = view_
    }

    companion object {
        /**
         * These constants are private, so callers outside the class pass the matching plain
         * integers to the constructors.
         */
        private const val kind_0 = 0
        private const val kind_1 = 1
        private const val kind_2 = 2
        private const val kind_3 = 3
        private const val kind_4 = 4
        private const val kind_5 = 5
        private const val kind_6 = 6
        private const val kind_7 = 7
        private const val kind_8 = 8
        private const val kind_9 = 9
        private const val kind_10 = 10
        private const val kind_11 = 11
        private const val kind_12 = 12
        private const val kind_13 = 13
        private const val kind_14 = 14
        private const val kind_15 = 15
        private const val kind_16 = 16
        private const val kind_17 = 17
        private const val kind_18 = 18
        private const val kind_19 = 19
        private const val kind_20 = 20
        private const val kind_21 = 21
        private const val kind_22 = 22
        private const val kind_23 = 23
    }

}
